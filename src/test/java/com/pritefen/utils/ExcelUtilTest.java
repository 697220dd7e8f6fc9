/*
 * Exercises ExcelUtil with in-memory xlsx workbooks: paged export, import through a listener under
 * the record-error and roll-back strategies, import straight into a list, sheet-level limits, and
 * drop-down validation backed by a workbook name. Inputs are built with a title row followed by
 * one row per array; exported workbooks are written out and read back, so checks see what a saved
 * file holds. Failures surface as BusinessException messages naming the row and column.
 */
package com.pritefen.utils;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.pritefen.exception.BusinessException;
import com.pritefen.utils.ExcelUtil.BatchImportResult;
import com.pritefen.utils.ExcelUtil.BatchImportStrategy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.springframework.mock.web.MockMultipartFile;

class ExcelUtilTest {

    /**
     * A valid row: age as text, state code 1, a date-time and a dotted date that both parse, and a
     * numeric amount.
     */
    static final Object[] GOOD = {"张三", "30", "1", "2024-01-02 10:20:30", "2024.03.04", 12.5};
    /**
     * GOOD plus 3, 4 and 1 for the primitive columns times, total and enabled.
     */
    static final Object[] COUNTED = ArrayUtils.addAll(GOOD, 3, 4, 1);
    /**
     * 3 is not a StateEnum code.
     */
    static final Object[] OUT_OF_ENUM = {"李四", "20", "3"};
    /**
     * null leaves the required first cell absent.
     */
    static final Object[] NO_NAME = {null, "20", "1"};
    /**
     * The fourth column, birthday, cannot be parsed.
     */
    static final Object[] BAD_DATE = {"王五", "20", "1", "not-a-date"};
    /**
     * Converts fine; the listener below refuses this name.
     */
    static final Object[] REFUSED = {"赵六", "20", "2"};

    static byte[] bytes(Workbook wb) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        wb.write(out);
        return out.toByteArray();
    }

    static Workbook reread(Workbook wb) throws IOException {
        // Round-trip through bytes, so checks see styles, names and validations as they were
        // saved.
        return WorkbookFactory.create(new ByteArrayInputStream(bytes(wb)));
    }

    /** 第0行为标题，其后每个数组一行 */
    static MockMultipartFile file(Object[]... rows) throws IOException {
        XSSFWorkbook wb = new XSSFWorkbook();
        Sheet sheet = wb.createSheet();
        // Row 0 is the title; the array at index i goes to sheet row i + 1.
        sheet.createRow(0).createCell(0).setCellValue("标题");
        for (int i = 0; i < rows.length; i++) {
            Row row = sheet.createRow(i + 1);
            for (int j = 0; j < rows[i].length; j++) {
                Object v = rows[i][j];
                // Strings become text cells and numbers numeric cells; null or any other value
                // leaves the cell absent.
                if (v instanceof String) {
                    row.createCell(j).setCellValue((String) v);
                } else if (v instanceof Number) {
                    row.createCell(j).setCellValue(((Number) v).doubleValue());
                }
            }
        }
        return new MockMultipartFile("file", bytes(wb));
    }

    static void assertGood(ExcelRow row) {
        assertThat(row.getName()).isEqualTo("张三");
        assertThat(row.getAge()).isEqualTo(30);
        assertThat(row.getState()).isEqualTo(1);
        // Date-time text is read in the system default zone.
        assertThat(row.getBirthday()).isEqualTo(Date.from(LocalDateTime.of(2024, 1, 2, 10, 20, 30).atZone(ZoneId.systemDefault()).toInstant()));
        assertThat(row.getDay()).isEqualTo(LocalDate.of(2024, 3, 4));
        // Compared by value, so scale differences don't fail it.
        assertThat(row.getAmount()).isEqualByComparingTo("12.5");
    }

    static String message(Executable call) {
        return assertThrows(BusinessException.class, call).getMessage();
    }

    @Test
    void exportsEveryPageUntilAnEmptyOne() throws IOException {
        Date birthday = new Date(0);
        List<ExcelRow> rows = Arrays.asList(
                new ExcelRow("张三", 1, birthday, LocalDate.of(2024, 3, 4), 7L, true, LocalDateTime.of(2024, 1, 2, 10, 20, 30)),
                new ExcelRow("李四", 2, null, null, null, null, null),
                new ExcelRow("王五", 9, null, null, null, null, null));
        List<Long> pagesAsked = new ArrayList<>();
        // The lambda serves up to page-size records of the three rows: with size 2, page 1 gets
        // 0..2, page 2 gets 2..3, and page 3 starts at min(4, 3) = 3, an empty slice that ends the
        // export.
        Workbook wb = reread(ExcelUtil.export(ExcelRow.class, (page, req) -> {
            pagesAsked.add(page.getCurrent());
            int from = (int) ((page.getCurrent() - 1) * page.getSize());
            return new Page<ExcelRow>().setRecords(rows.subList(Math.min(from, 3), (int) Math.min(from + page.getSize(), 3)));
        }, "req", 2));
        // Two pages with data, then the empty third, so export asks exactly three times.
        assertThat(pagesAsked).containsExactly(1L, 2L, 3L);
        Sheet sheet = wb.getSheet("名单");
        // The title row plus three data rows gives last index 3.
        assertThat(sheet.getLastRowNum()).isEqualTo(3);
        // The ninth exported field, time, is the last column.
        assertThat(sheet.getRow(0).getCell(8).getStringCellValue()).isEqualTo("时间");
        Row first = sheet.getRow(1);
        assertThat(first.getCell(0).getStringCellValue()).isEqualTo("张三");
        // age 30 from the constructor becomes a numeric cell.
        assertThat(first.getCell(1).getNumericCellValue()).isEqualTo(30);
        // Code 1 is written as its msg.
        assertThat(first.getCell(2).getStringCellValue()).isEqualTo("启用");
        assertThat(first.getCell(3).getDateCellValue()).isEqualTo(birthday);
        // Date cells carry the date-time format.
        assertThat(first.getCell(3).getCellStyle().getDataFormatString()).isEqualTo(DateUtils.YYYY_MM_DD_HH_MM_SS);
        // LocalDate is written as ISO text, not as a date cell.
        assertThat(first.getCell(4).getStringCellValue()).isEqualTo("2024-03-04");
        assertThat(first.getCell(5).getNumericCellValue()).isEqualTo(12.5);
        assertThat(first.getCell(6).getNumericCellValue()).isEqualTo(7);
        // Boolean true becomes a boolean cell.
        assertThat(first.getCell(7).getBooleanCellValue()).isTrue();
        // LocalDateTime is written as text in the same date-time pattern.
        assertThat(first.getCell(8).getStringCellValue()).isEqualTo("2024-01-02 10:20:30");
        assertThat(sheet.getRow(2).getCell(2).getStringCellValue()).isEqualTo("停用");
        // Code 9 has no constant, so the raw number stays.
        assertThat(sheet.getRow(3).getCell(2).getNumericCellValue()).isEqualTo(9);
    }

    @Test
    void exportOfAClassWithoutSheetFails() {
        // String carries no @ExcelSheet, and the failure surfaces as a generic busy message rather
        // than a detailed one.
        assertThat(message(() -> ExcelUtil.export(String.class, (page, req) -> new Page<>(), null))).isEqualTo("系统繁忙");
    }

    @Test
    void importWithListenerRecordsErrors() throws IOException {
        List<ExcelRow> handled = new ArrayList<>();
        BatchImportResult[] result = new BatchImportResult[1];
        ExcelUtil.importExcel(ExcelRow.class, new ExcelUtil.ImportListener<ExcelRow>() {
            @Override
            public Boolean handleOneRecord(ExcelRow record) {
                handled.add(record);
                // false counts the row as failed; every other row succeeds.
                return !"赵六".equals(record.getName());
            }

            @Override
            public void afterImport(BatchImportResult batchImportResult) {
                result[0] = batchImportResult;
            }
        }, file(COUNTED, OUT_OF_ENUM, NO_NAME, BAD_DATE, REFUSED), null, BatchImportStrategy.RECORD_ERROR);
        assertGood(handled.get(0));
        assertThat(handled.get(0).getTimes()).isEqualTo(3);
        assertThat(handled.get(0).getTotal()).isEqualTo(4);
        assertThat(handled.get(0).isEnabled()).isTrue();
        // Only rows that convert reach the listener: the counted row and the refused one.
        assertThat(handled).hasSize(2);
        assertThat(result[0].getSuccess()).isEqualTo(1);
        // Four failures: three conversion errors plus the refusal.
        assertThat(result[0].getFail()).isEqualTo(4);
        // Only conversion errors are detailed, as JSON with 1-based columns; row here is the sheet
        // row index, so the state error in the second data row shows row 2, while thrown messages
        // number it 3.
        assertThat(result[0].getDetail()).isEqualTo("[{\"reason\":\"第3列:值不在可选范围内\",\"row\":2},"
                + "{\"reason\":\"第1列:不能为空\",\"row\":3},{\"reason\":\"第4列日期转换失败\",\"row\":4}]");
    }

    @Test
    void importWithListenerRollsBackOnFirstBadRow() throws IOException {
        List<ExcelRow> handled = new ArrayList<>();
        // handleOneRecord is the only method a lambda must supply; list.add returns true, so every
        // converted row succeeds.
        ExcelUtil.ImportListener<ExcelRow> listener = record -> handled.add(record);
        // ROLL_BACK stops at the first bad row and throws its reason prefixed with the 1-based
        // row, here sheet index 2 reported as row 3.
        assertThat(message(() -> ExcelUtil.importExcel(ExcelRow.class, listener, file(GOOD, BAD_DATE, GOOD), null,
                BatchImportStrategy.ROLL_BACK, 1))).isEqualTo("第3行:第4列日期转换失败");
        // The first GOOD row was handled before the failure; the one after it never was.
        assertThat(handled).hasSize(1);
    }

    @Test
    void importToListFromFileAndStream() throws IOException {
        MockMultipartFile file = file(GOOD, GOOD);
        // With 1, both data rows below the title are read.
        List<ExcelRow> rows = ExcelUtil.importExcel(ExcelRow.class, file, 1);
        assertThat(rows).hasSize(2);
        assertGood(rows.get(1));
        assertGood(ExcelUtil.importExcel(ExcelRow.class, file.getInputStream(), 2).get(0));
        // Without a listener the first bad row throws at once.
        assertThat(message(() -> ExcelUtil.importExcel(ExcelRow.class, file(GOOD, OUT_OF_ENUM), 1))).isEqualTo("第3行:第3列:值不在可选范围内");
    }

    @Test
    void sheetLevelRules() throws IOException {
        // A sheet holding only the title row counts as having no data.
        assertThat(message(() -> ExcelUtil.importExcel(ExcelRow.class, new ByteArrayInputStream(file().getBytes()), 1))).isEqualTo("无数据");
        // A row whose only cell is blank stops the import as an empty row.
        assertThat(message(() -> ExcelUtil.importExcel(ExcelRow.class, file(GOOD, new Object[] {" "}), 1))).startsWith("第3行:存在空行");
        XSSFWorkbook wb = new XSSFWorkbook();
        // One empty row at index IMPORT_MAX_ROW trips the limit, so the check counts by the last
        // row index rather than by filled rows, and it throws even under RECORD_ERROR.
        wb.createSheet().createRow(ExcelUtil.IMPORT_MAX_ROW);
        MockMultipartFile tooLong = new MockMultipartFile("file", bytes(wb));
        assertThat(message(() -> ExcelUtil.importExcel(ExcelRow.class, record -> true, tooLong, null, BatchImportStrategy.RECORD_ERROR)))
                .isEqualTo("导入数量不能超过10000行");
    }

    @Test
    void dropDownListBackedByName() throws IOException {
        XSSFWorkbook wb = new XSSFWorkbook();
        Sheet options = wb.createSheet("选项");
        options.createRow(0).createCell(0).setCellValue("启用");
        options.createRow(1).createCell(0).setCellValue("停用");
        XSSFSheet sheet = wb.createSheet("数据");
        // The name states refers to the two options in A1:A2 of the options sheet.
        ExcelUtil.createName(wb, "states", "选项!$A$1:$A$2");
        // Rows 1 to 20 and column index 2 on both ends cover C2:C21; the list constraint points at
        // the name instead of listing values.
        ExcelUtil.setDataValidation(sheet, "states", 1, 20, 2, 2, true);
        Workbook read = reread(wb);
        assertThat(read.getName("states").getRefersToFormula()).isEqualTo("选项!$A$1:$A$2");
        DataValidation validation = read.getSheet("数据").getDataValidations().get(0);
        assertThat(validation.getValidationConstraint().getFormula1()).isEqualTo("states");
        assertThat(validation.getRegions().getCellRangeAddress(0).formatAsString()).isEqualTo("C2:C21");
        // The final true turns on the error box, whose title ExcelUtil sets.
        assertThat(validation.getShowErrorBox()).isTrue();
        assertThat(validation.getErrorBoxTitle()).isEqualTo("选择错误提示");
    }
}
