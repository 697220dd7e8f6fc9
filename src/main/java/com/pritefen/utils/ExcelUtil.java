/*
 * Moves data between annotated model classes and Excel workbooks with Apache POI and reflection.
 * On export, createTitle writes a header row from the @ExportCell fields of an @ExcelSheet class.
 * export then asks an ExportListener for page after page, and appendList2SheetByAnnotation adds
 * each page below the last row until a page comes back empty. On import, the importExcel overloads
 * read the first sheet and enforce IMPORT_MAX_ROW, then build one model per row with
 * convertRow2Model, which reads cells through getCellValue and fills @ImportCell fields, in
 * declaration order, from consecutive columns. Failures become BusinessException, and
 * getReasonByException turns them into reasons for each row.
 */
package com.pritefen.utils;

import cn.hutool.core.util.NumberUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.pritefen.annotation.ExcelSheet;
import com.pritefen.annotation.ExportCell;
import com.pritefen.annotation.ImportCell;
import com.pritefen.common.Null;
import com.pritefen.enums.BatchTaskTypeEnum;
import com.pritefen.enums.CodeMsgEnumInterface;
import com.pritefen.exception.BusinessException;
import com.pritefen.exception.ErrorCode;

import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.xssf.usermodel.XSSFDataValidationHelper;
import org.apache.poi.xssf.usermodel.XSSFName;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.web.multipart.MultipartFile;

public class ExcelUtil {


	/**
	 * Shared by all static helpers to log conversion, export and import failures.
	 */
	private static final Logger logger = LoggerFactory.getLogger(ExcelUtil.class);

	public static final String TMPL_DIVIDER = "N";

	// 默认日期格式
	private static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyy-MM-dd");

	private static final DateTimeFormatter YMD2 = DateTimeFormatter.ofPattern("yyyy.MM.dd");

	/**
	 * Formats LocalDateTime export values as plain text, for example 2024-01-05 08:30:00.
	 */
	private static final DateTimeFormatter YMDHMS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * Import rejects a sheet whose zero-based last row index is 10000 or more. Index 9999 still
	 * passes, so rows 0 through 9999 (10000 rows, header included) are the most accepted.
	 */
	public static final int IMPORT_MAX_ROW = 10000;

	/**
	 * 根据注解创建表格标题
	 *
	 * @param wb
	 * @param clazz
	 * @param <T>
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 */
	public static <T> void createTitle(XSSFWorkbook wb, Class<T> clazz) throws IllegalAccessException,
			InstantiationException {
		// The annotation supplies the sheet name, so a class without it cannot be exported and
		// fails before any sheet is created.
		ExcelSheet excelSheet = clazz.getAnnotation(ExcelSheet.class);
		if (excelSheet == null) {
			throw new IllegalArgumentException("类没有ExcelSheet注解");
		}
		Sheet sheet = wb.createSheet(excelSheet.sheetName());
		Row row = sheet.createRow(0);
		Cell cell = null;
		// The column counter moves only for @ExportCell fields, and appendList2SheetByAnnotation
		// walks declared fields with the same filter. That keeps each header over its data column
		// as long as both see the same field order.
		Field[] fields = clazz.getDeclaredFields();
		int column = 0;
		for (Field field : fields) {
			field.setAccessible(true);
			ExportCell exportCell = field.getAnnotation(ExportCell.class);
			if (exportCell != null) {
				cell = row.createCell(column);
				cell.setCellValue(exportCell.columnName());
				column++;
			}
		}
	}

	/**
	 * 追加List内容到sheet页
	 *
	 * @param sheet
	 * @param list
	 * @param <T>
	 * @throws IllegalAccessException
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 */
	public static <T> void appendList2SheetByAnnotation(Sheet sheet, List<T> list) throws NoSuchMethodException,
			InvocationTargetException, IllegalAccessException {
		// A null or empty list writes nothing, which is also how export's paging loop ends.
		if (CollectionUtils.isEmpty(list)) {
			return;
		}
		Workbook wb = sheet.getWorkbook();
		Row row = null;
		// New rows start right after the current last row. After createTitle the last row is 0, so
		// the first record goes to row 1; if that batch wrote rows 1 to 3, the next batch starts
		// at row 4.
		int lastRow = sheet.getLastRowNum();
		for (int i = 1; i <= list.size(); i++) {
			T vo = list.get(i - 1);
			row = sheet.createRow(lastRow + i);
			Field[] fields = vo.getClass().getDeclaredFields();
			Method method = null;
			Field field = null;
			Cell cell = null;
			int column = 0;
			for (int j = 0; j < fields.length; j++) {
				field = fields[j]; // 获取字段
				ExportCell exportCell = field.getAnnotation(ExportCell.class);
				if (exportCell != null) {
					cell = row.createCell(column);
					String name = field.getName(); // 获取字段名
					// The getter name comes from capitalising the field name, so field amount is
					// read through getAmount. getMethod throws NoSuchMethodException when no
					// public getter exists, and that exception propagates out.
					String upperName = name.substring(0, 1).toUpperCase() + name.substring(1);
					method = vo.getClass().getMethod("get" + upperName); // 反射调用get方法
					if (method != null) {
						Object temp = method.invoke(vo);
						// A null value leaves the created cell empty but still advances the
						// column, so later fields stay aligned with their headers.
						if (temp == null) {
							column++;
						}
						else {
							// Dispatch uses the simple type name. A type not listed here, such as
							// Float, leaves the cell empty unless the enum mapping below fills it.
							String fieldType = field.getType().getSimpleName();
							if ("String".equals(fieldType)) {
								cell.setCellValue((String) method.invoke(vo));
							}
							else if ("Integer".equals(fieldType) || "int".equals(fieldType)) {
								Integer value = (Integer) method.invoke(vo);
								cell.setCellValue(value);
							}
							else if ("Boolean".equals(fieldType) || "boolean".equals(fieldType)) {
								Boolean value = (Boolean) method.invoke(vo);
								cell.setCellValue(value.booleanValue());
							}
							else if ("Double".equals(fieldType) || "double".equals(fieldType)) {
								Double value = (Double) method.invoke(vo);
								cell.setCellValue(value);
							}
							else if ("BigDecimal".equals(fieldType)) {
								BigDecimal value = (BigDecimal) method.invoke(vo);
								cell.setCellValue(value.doubleValue());
							}
							else if ("Long".equals(fieldType) || "long".equals(fieldType)) {
								Long value = (Long) method.invoke(vo);
								cell.setCellValue(value);
							}
							else if ("Date".equals(fieldType)) {
								// Date values are written as real dates with the DateUtils pattern
								// as cell format, while LocalDate and LocalDateTime below are
								// written as formatted text.
								CellStyle cellStyle = wb.createCellStyle();
								DataFormat dataFormat = wb.createDataFormat();
								cellStyle.setDataFormat(dataFormat.getFormat(DateUtils.YYYY_MM_DD_HH_MM_SS));
								cell.setCellStyle(cellStyle);
								cell.setCellValue((Date) method.invoke(vo));
							}
							else if ("LocalDate".equals(fieldType)) {
								cell.setCellValue(YMD.format((LocalDate) method.invoke(vo)));
							}
							else if ("LocalDateTime".equals(fieldType)) {
								cell.setCellValue(YMDHMS.format((LocalDateTime) method.invoke(vo)));
							}
							// For an enum ref other than Null, every constant's code is compared
							// with the raw getter value through equals, and a match overwrites the
							// cell with the constant's msg. A field value of 1 and a constant with
							// code 1 give the message text; codes of another boxed type (Long vs
							// Integer) never match, and the raw value stays.
							Class clazz = exportCell.ref();
							if (!clazz.equals(Null.class) && clazz.isEnum()) {
								Object[] objects = clazz.getEnumConstants();
								for (Object o : objects) {
									CodeMsgEnumInterface codeMsgEnumInterface = (CodeMsgEnumInterface) o;
									Object value = method.invoke(vo);
									if (value != null && value.equals(codeMsgEnumInterface.getCode())) {
										cell.setCellValue((String) codeMsgEnumInterface.getMsg());
									}
								}
							}
							column++;
						}
					}
				}
			}
		}
	}

	/**
	 * 将row转换为model对象
	 * 
	 * @param row
	 * @param clazz
	 * @param <T>
	 * @return
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <T> T convertRow2Model(Row row, Class<T> clazz) throws IllegalAccessException, InstantiationException {
		// Class.newInstance needs an accessible no-argument constructor; otherwise it throws one
		// of the declared reflective exceptions.
		Field[] fields = clazz.getDeclaredFields();
		T t = clazz.newInstance();
		// Blank-row check: it scans cells 0 to fields.length - 1, counting all declared fields,
		// and stops at the first non-empty value. If every one of those cells is empty, the row is
		// rejected as a blank trailing row.
		for (int i = 0; i < fields.length; i++) {
			Cell cell = row.getCell(i);
			if (getCellValue(cell) != null) {
				break;
			}
			if (i == fields.length - 1) {
				ErrorCode.throwBusinessException(ErrorCode.CUSTOM_ERROR, "存在空行，请检查表格尾部是否有曾经存在数据的空白行，请删除这些空白行");
			}
		}
		// index is the sheet column for the next @ImportCell field; it advances only for annotated
		// fields, so unannotated fields take no column.
		int index = 0;
		for (Field field : fields) {
			field.setAccessible(true);
			ImportCell annotation = field.getAnnotation(ImportCell.class);
			if (annotation == null) {
				continue;
			}
			boolean notNull = annotation.notNull();
			Cell cell = row.getCell(index);
			// An empty optional cell leaves the field at its default value; an empty required one
			// fails with a 1-based column number, so index 2 reports column 3.
			if (getCellValue(cell) == null && !notNull) {
				index++;
				continue;
			}
			if (getCellValue(cell) == null && notNull) {
				ErrorCode.throwBusinessException(ErrorCode.CUSTOM_ERROR, "第" + (index + 1) + "列:不能为空");
			}
			// Error cells such as #N/A are skipped without setting the field and without an error.
			if (CellType.ERROR.equals(cell.getCellType())) {
				index++;
				continue;
			}
			if (notNull && getCellValue(cell) == null) {
				ErrorCode.throwBusinessException(ErrorCode.CUSTOM_ERROR, "第" + (index + 1) + "列不能为空");
			}
			// Converting to STRING first makes a String field take its value from the text path
			// below, whatever type the cell had.
			if (field.getType().equals(String.class) && !cell.getCellType().equals(CellType.STRING)) {
				cell.setCellType(CellType.STRING);
			}
			Object value = null;
			try {
				// Text dates are parsed by DateUtils. Numeric date cells for Date fields fall
				// through to the else branch, where getCellValue already returns a Date.
				if (field.getType().equals(Date.class) && cell.getCellType() == CellType.STRING) {
					try {
						Object strDate =  getCellValue(cell);
						value = DateUtils.parseDate(strDate);
					}
					catch (Exception e) {
						ErrorCode.throwBusinessException(ErrorCode.CUSTOM_ERROR, "第" + (index + 1) + "列日期转换失败");
					}
				}
				else if (field.getType().equals(LocalDate.class) && cell.getCellType() == CellType.STRING) {
					try {
						value = DateUtils.parseLocalDate(String.valueOf(getCellValue(cell)));
					}
					catch (Exception e) {
						ErrorCode.throwBusinessException(ErrorCode.CUSTOM_ERROR, "第" + (index + 1) + "列日期转换失败.");
					}
				}
				else if (field.getType().equals(String.class) && cell.getCellType() == CellType.NUMERIC) {
					Object cellValue = getCellValue(cell);
					value = Objects.isNull(cellValue) ? null : String.valueOf(cellValue);
				}
				else if (field.getType().equals(LocalDate.class) && cell.getCellType() == CellType.NUMERIC) {
					// Expects a date-formatted cell, for which getCellValue returns a Date; the
					// date is taken in the system default zone. A plain number comes back as
					// Double, the cast throws ClassCastException, and the catch below reports a
					// column format error.
					value = ((Date) getCellValue(cell)).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
				}
				else if (field.getType().equals(BigDecimal.class) && cell.getCellType() == CellType.NUMERIC) {
					// BigDecimal.valueOf uses the double's shortest decimal string, so a cell
					// holding 0.1 yields 0.1. A date-formatted cell returns a Date and fails the
					// cast.
					value = BigDecimal.valueOf((Double) getCellValue(cell));
				}
				else if ((field.getType().equals(Integer.class) || field.getType().equals(int.class)) && cell.getCellType() == CellType.NUMERIC) {
					// intValue truncates toward zero, so 3.9 becomes 3 and -3.9 becomes -3.
					value = ((Double) getCellValue(cell)).intValue();
				}
				else if ((field.getType().equals(Long.class) || field.getType().equals(long.class)) && cell.getCellType() == CellType.NUMERIC) {
					value = NumberUtil.parseLong(String.valueOf(getCellValue(cell)));
				}
				else if ((field.getType().equals(Boolean.class) || field.getType().equals(boolean.class)) && cell.getCellType() == CellType.NUMERIC) {
					// Only a number that parses to 1 gives true; any other number gives false.
					value = NumberUtil.parseInt(String.valueOf(getCellValue(cell))) == 1;
				}
				else {
					// Remaining cases, mainly text cells, convert through the value's string form.
					// A STRING cell "42" for an Integer field gives 42, and "abc" throws
					// NumberFormatException, reported as a format error. Types not listed keep the
					// raw value, so a text cell for a Boolean field reaches field.set as a String
					// and fails there.
					value = getCellValue(cell);
					if (int.class == field.getType() || Integer.class == field.getType()) {
						value = Integer.valueOf(String.valueOf(value));
					}
					else if (long.class == field.getType() || Long.class == field.getType()) {
						value = Long.valueOf(String.valueOf(value));
					}
					else if (double.class == field.getType() || Double.class == field.getType()) {
						value = Double.valueOf(String.valueOf(value));
					}
					else if (float.class == field.getType() || Float.class == field.getType()) {
						value = Float.valueOf(String.valueOf(value));
					}
					else if (BigDecimal.class == field.getType()) {
						value = new BigDecimal(String.valueOf(value));
					}
				}
			}
			catch (Exception e) {
				if (e instanceof BusinessException) {
					throw e;
				}
				logger.error("parse error.", e);
				ErrorCode.throwBusinessException(ErrorCode.CUSTOM_ERROR, "第" + (index + 1) + "列格式异常");
			}
			Class refClazz = annotation.ref();
			// For an enum ref and a non-null value, EnumUtils.match looks up a constant; no match
			// rejects the column, and a match stores the constant's code in the field instead of
			// the cell value.
			if (!refClazz.isInstance(Null.class) && value != null && refClazz.isEnum()) {
				CodeMsgEnumInterface codeMsgEnumInterface = EnumUtils.match(value, refClazz, null);
				if (codeMsgEnumInterface == null) {
					ErrorCode.throwBusinessException(ErrorCode.CUSTOM_ERROR, "第" + (index + 1) + "列:值不在可选范围内");
				}
				value = codeMsgEnumInterface != null ? codeMsgEnumInterface.getCode() : null;
			}
			try {
				// Field.set throws IllegalArgumentException when the converted value does not fit
				// the field type, reported as a column type error.
				field.set(t, value);
			}
			catch (IllegalArgumentException e) {
				logger.error("field set error.", e);
				ErrorCode.throwBusinessException(ErrorCode.CUSTOM_ERROR, "第" + (index + 1) + "列:字段类型异常");
			}
			index++;
		}
		return t;
	}

	/**
	 * 获取cell值
	 * 
	 * @param cell
	 * @return
	 */
	public static Object getCellValue(Cell cell) {
		// Missing cells and whitespace-only text both return null, so callers treat them alike as
		// empty.
		if (cell == null || (cell.getCellType() == CellType.STRING && StringUtils.isBlank(cell.getStringCellValue()))) {
			return null;
		}
		Object cellValue = null;
		CellType cellType = cell.getCellType();
		if (cellType == CellType.BLANK) {
			cellValue = null;
		}
		else if (cellType == CellType.BOOLEAN) {
			cellValue = cell.getBooleanCellValue();
		}
		else if (cellType == CellType.ERROR) {
			// Returns the POI error code byte, not text.
			cellValue = cell.getErrorCellValue();
		}
		else if (cellType == CellType.FORMULA) {

			// Formula cells return their cached result. isCellDateFormatted or getNumericCellValue
			// throws IllegalStateException when that result is not numeric, and the catch then
			// returns a RichTextString rather than a String.
			try {
				if (DateUtil.isCellDateFormatted(cell)) {
					cellValue = cell.getDateCellValue();
				}
				else {
					cellValue = cell.getNumericCellValue();
				}
			}
			catch (IllegalStateException e) {
				cellValue = cell.getRichStringCellValue();
			}

		}
		else if (cellType == CellType.NUMERIC) {

			// Callers rely on these result types: date-formatted numbers come back as Date, other
			// numbers as Double, which convertRow2Model casts directly.
			if (DateUtil.isCellDateFormatted(cell)) {
				cellValue = cell.getDateCellValue();
			}
			else {
				cellValue = cell.getNumericCellValue();
			}

		}
		else if (cellType == CellType.STRING) {
			cellValue = cell.getStringCellValue();
		}
		else {
			cellValue = null;
		}
		return cellValue;
	}

	/**
	 * list to excel 默认一次查询1000条
	 * 
	 * @param clazz
	 * @param exportListener
	 * @param <T>
	 * @param <Req>
	 * @return
	 */
	public static <T, Req> XSSFWorkbook export(Class<T> clazz, ExportListener<T, Req> exportListener, Req req) {
		// Uses pages of 1000 rows.
		return export(clazz, exportListener, req, 1000);
	}

	/**
	 * list to excel
	 *
	 * @param clazz
	 * @param exportListener
	 * @param <T>
	 * @param <Req>
	 * @return
	 */
	public static <T, Req> XSSFWorkbook export(Class<T> clazz, ExportListener<T, Req> exportListener, Req req, int batch) {
		// The workbook is new, so the sheet createTitle makes is sheet 0. Pages are numbered from
		// 1 and read until one returns no records, so queryPages must honour the page number or
		// the loop never ends. With 2500 records and batch 1000, pages hold 1000, 1000 and 500,
		// page 4 is empty, and four queries run.
		XSSFWorkbook wb = new XSSFWorkbook();
		int current = 1;
		Page page = new Page(current, batch);
		try {
			createTitle(wb, clazz);
			IPage<T> pages = exportListener.queryPages(page, req);
			List<T> list = pages.getRecords();
			Sheet sheet = wb.getSheetAt(0);
			while (CollectionUtils.isNotEmpty(list)) {
				appendList2SheetByAnnotation(sheet, list);
				current++;
				page = new Page(current, batch);
				pages = exportListener.queryPages(page, req);
				list = pages.getRecords();
			}
		}
		catch (Exception e) {
			logger.error("导出列表异常", e);
			ErrorCode.throwBusinessException(ErrorCode.DEFAULTERROR);
		}
		return wb;
	}

	public static <T> void importExcel(Class<T> clazz, ImportListener<T> importListener, MultipartFile file, BatchTaskTypeEnum batchTaskTypeEnum, BatchImportStrategy batchImportStrategy) {
		// startRow 1 skips the header row at index 0.
		importExcel(clazz, importListener, file, batchTaskTypeEnum, batchImportStrategy, 1);
	}
	/**
	 * 导入excel
	 *
	 * @param clazz
	 * @param importListener
	 * @param file
	 * @param batchTaskTypeEnum
	 * @param <T>
	 */
	@SuppressWarnings("AlibabaConstantFieldShouldBeUpperCase")
	public static <T> void importExcel(Class<T> clazz, ImportListener<T> importListener, MultipartFile file, BatchTaskTypeEnum batchTaskTypeEnum, BatchImportStrategy batchImportStrategy, int startRow) {
		BatchImportResult batchImportResult = new BatchImportResult();
		int success = 0;
		int fail = 0;
		List<BatchImportResult.FailResult> failResults = new LinkedList<>();
		// try-with-resources closes both the upload stream and the workbook, whether the loop
		// finishes or throws.
		try (InputStream ins = file.getInputStream(); Workbook wb = WorkbookFactory.create(ins)) {
			Sheet sheet = wb.getSheetAt(0);
			int maxRowNum = sheet.getLastRowNum();
			if (maxRowNum >= IMPORT_MAX_ROW) {
				ErrorCode.throwBusinessException(ErrorCode.CUSTOM_ERROR, "导入数量不能超过"+IMPORT_MAX_ROW+"行");
			}
			// A sheet with only a header (last index 0) and startRow 1 is rejected as having no
			// data.
			if (maxRowNum < startRow) {
				ErrorCode.throwBusinessException(ErrorCode.CUSTOM_ERROR, "无数据");
			}
			for (int i = startRow; i <= maxRowNum; i++) {
				Row row = sheet.getRow(i);
    			try {
					// A missing row, or a listener returning false, counts as a failure without a
					// FailResult entry. A null return from handleOneRecord throws
					// NullPointerException on unboxing and is recorded with the default reason.
					if(row != null) {
						long start = System.currentTimeMillis();
						T t = convertRow2Model(row, clazz);
						Boolean ret = importListener.handleOneRecord(t);
						if(ret) {
							success++;
							long end = System.currentTimeMillis();
							logger.info(MessageFormat.format("成功导入第{0}行,cost:{1}ms...", i, (end - start)));
							continue;
						}
					}
					fail++;
				} catch (Throwable e) {
					fail++;
					String reason = getReasonByException(e);
					BatchImportResult.FailResult failResult = new BatchImportResult.FailResult(i, reason);
					failResults.add(failResult);
					// ROLL_BACK stops at the first failure. Business, duplicate-key and integrity
					// errors become a message with a 1-based row number, so index 4 reports row 5;
					// other errors are rethrown as they are, and the outer catch turns any
					// non-business Exception into the default error.
					if (BatchImportStrategy.ROLL_BACK.equals(batchImportStrategy)) { // 如果是事务模式就抛出
						if (e instanceof BusinessException || e instanceof DuplicateKeyException || e instanceof DataIntegrityViolationException) {
							ErrorCode.throwBusinessException(ErrorCode.CUSTOM_ERROR, "第" + (i + 1) + "行:" + reason);
						}
						else {
							throw e;
						}
					}
					// Under RECORD_ERROR the loop continues; business failures are logged without
					// a stack trace because their message already explains them.
					if (e instanceof BusinessException) {
						logger.error(MessageFormat.format("批量导入失败,row:{0}", i));
					}
					else {
						logger.error(MessageFormat.format("批量导入失败,row:{0}", i), e);
					}
				}
			}
		} catch (Exception e) {
			logger.error("", e);
			if (e instanceof BusinessException) {
				throw (BusinessException) e;
			}
			ErrorCode.throwBusinessException(ErrorCode.DEFAULTERROR);
		} finally {
			batchImportResult.setSuccess(success);
			batchImportResult.setFail(fail);
			batchImportResult.setBatchTaskTypeEnum(batchTaskTypeEnum);
			if (CollectionUtils.isNotEmpty(failResults)) {
				// detail stays null when nothing failed; otherwise it holds the failures as a JSON
				// array.
				batchImportResult.setDetail(JSON.toJSONString(failResults));
			}
			if (BatchImportStrategy.RECORD_ERROR.equals(batchImportStrategy)) {
				importListener.afterImport(batchImportResult);
			}
		}


	}
	
	/**
	 * 导入excel
	 * 
	 * @param clazz
	 * @param file
	 * @param startRow
	 * @param <T>
	 */
	public static <T> List<T> importExcel(Class<T> clazz, MultipartFile file, int startRow) {
		List<T> result = new LinkedList<>();
		List<BatchImportResult.FailResult> failResults = new LinkedList<>();
		// Every cell is forced to STRING before conversion, so convertRow2Model sees only text.
		// Numeric fields then take the string-parsing path, and Date fields go through
		// DateUtils.parseDate.
		try (InputStream ins = file.getInputStream(); Workbook wb = WorkbookFactory.create(ins)) {
			Sheet sheet = wb.getSheetAt(0);
			Iterator ite = sheet.rowIterator();
			while (ite.hasNext()) {
				Row row = (Row) ite.next();
				Iterator itet = row.cellIterator();
				while (itet.hasNext()) {
					Cell cell = (Cell) itet.next();
					cell.setCellType(CellType.STRING);
				}
			}
			int maxRowNum = sheet.getLastRowNum();
			if (maxRowNum >= IMPORT_MAX_ROW) {
				ErrorCode.throwBusinessException(ErrorCode.CUSTOM_ERROR, "导入数量不能超过"+IMPORT_MAX_ROW+"行");
			}
			if (maxRowNum < startRow) {
				ErrorCode.throwBusinessException(ErrorCode.CUSTOM_ERROR, "无数据");
			}
			// The first bad row aborts the whole import. Rows that were never created are skipped
			// silently, and results keep sheet order.
			for (int i = startRow; i <= maxRowNum; i++) {
				Row row = sheet.getRow(i);
				try {
					if(row != null) {
						result.add(convertRow2Model(row, clazz));
					}
				} catch (Throwable e) {
					String reason = getReasonByException(e);
					BatchImportResult.FailResult failResult = new BatchImportResult.FailResult(i, reason);
					failResults.add(failResult);
					if (e instanceof BusinessException) {
						logger.error(MessageFormat.format("批量导入失败,row:{0}", i));
						ErrorCode.throwBusinessException(ErrorCode.CUSTOM_ERROR, "第" + (i + 1) + "行:" + reason);
					}
					else {
						logger.error(MessageFormat.format("批量导入失败,row:{0}", i), e);
						throw e;
					}
				}
			}
		} catch (Exception e) {
			logger.error("", e);
			if (e instanceof BusinessException) {
				throw (BusinessException) e;
			}
			ErrorCode.throwBusinessException(ErrorCode.DEFAULTERROR);
		}
		return result;
	}
	
	/**
	 * 导入excel
	 * 
	 * @param clazz
	 * @param in
	 * @param startRow
	 * @param <T>
	 */
	public static <T> List<T> importExcel(Class<T> clazz, InputStream in, int startRow) {
		List<T> result = new LinkedList<>();
		List<BatchImportResult.FailResult> failResults = new LinkedList<>();
		// Same flow as the upload overload, reading from the given stream; try-with-resources
		// closes the workbook when the method ends.
		try (Workbook wb = WorkbookFactory.create(in)) {
			Sheet sheet = wb.getSheetAt(0);
			Iterator ite = sheet.rowIterator();
			while (ite.hasNext()) {
				Row row = (Row) ite.next();
				Iterator itet = row.cellIterator();
				while (itet.hasNext()) {
					Cell cell = (Cell) itet.next();
					cell.setCellType(CellType.STRING);
				}
			}
			int maxRowNum = sheet.getLastRowNum();
			if (maxRowNum >= IMPORT_MAX_ROW) {
				ErrorCode.throwBusinessException(ErrorCode.CUSTOM_ERROR, "导入数量不能超过"+IMPORT_MAX_ROW+"行");
			}
			if (maxRowNum < startRow) {
				ErrorCode.throwBusinessException(ErrorCode.CUSTOM_ERROR, "无数据");
			}
			for (int i = startRow; i <= maxRowNum; i++) {
				Row row = sheet.getRow(i);
				try {
					if (row != null) {
						result.add(convertRow2Model(row, clazz));
					}
				} catch (Throwable e) {
					String reason = getReasonByException(e);
					BatchImportResult.FailResult failResult = new BatchImportResult.FailResult(i, reason);
					failResults.add(failResult);
					if (e instanceof BusinessException) {
						logger.error(MessageFormat.format("批量导入失败,row:{0}", i));
						ErrorCode.throwBusinessException(ErrorCode.CUSTOM_ERROR, "第" + (i + 1) + "行:" + reason);
					}
					else {
						logger.error(MessageFormat.format("批量导入失败,row:{0}", i), e);
						throw e;
					}
				}
			}
		}
		catch (Exception e) {
			logger.error("", e);
			if (e instanceof BusinessException) {
				throw (BusinessException) e;
			}
			ErrorCode.throwBusinessException(ErrorCode.DEFAULTERROR);
		}
		return result;
	}
	
	/**
	 * 获取异常原因
	 * 
	 * @param e
	 * @return
	 */
	private static String getReasonByException(Throwable e) {
		// Builds the failure text used in row messages and FailResult entries.
		String msg = e.getMessage();
		String reason = null;
		if (e instanceof BusinessException) {
			reason = msg;
		} else if (e instanceof DuplicateKeyException) {
			if (msg.contains("Duplicate entry")) {
				String regx = "Duplicate entry '(.*)' for key";
				// The pattern captures the quoted duplicate value, which
				// RegxUtil.findFirstMatchStr extracts and wraps as [value]重复.
				reason = MessageFormat.format("[{0}]重复", RegxUtil.findFirstMatchStr(msg, regx));
			}
		} else if (e instanceof DataIntegrityViolationException) {
			if (msg.contains("Data too long for column")) {
				String regx = "Data too long for column '(.*)'";
				reason = MessageFormat.format("[{0}]数据太长了", RegxUtil.findFirstMatchStr(msg, regx));
			}
		} else {
			// Any other throwable, including unboxing or reflection failures, gets the generic
			// default error message.
			reason = ErrorCode.DEFAULTERROR.getErrorMsg();
		}
		return reason;

	}

	/**
	 * Chooses how the listener-based importExcel reacts to a failing row: throw at once, or record
	 * it and go on, with afterImport called only in the second case.
	 */
	public enum BatchImportStrategy {
		/**
		 * 回滚策略
		 */
		ROLL_BACK,
		/**
		 * 记录错误，进行下一条
		 */
		RECORD_ERROR;
	}

	/**
	 * Summary handed to ImportListener.afterImport: counts, task type, and JSON failure detail.
	 */
	public static class BatchImportResult {
		private Integer success;
		private Integer fail;
		private String detail;
		private BatchTaskTypeEnum batchTaskTypeEnum;

		public BatchImportResult() {
		}

		public BatchImportResult(Integer success, Integer fail, String detail) {
			this.success = success;
			this.fail = fail;
			this.detail = detail;
		}

		public static class FailResult implements Serializable {

			/**
			 * Zero-based sheet row index, one less than the row number shown in error messages.
			 */
			private Integer row;
			private String reason;

			public FailResult(Integer row, String reason) {
				this.row = row;
				this.reason = reason;
			}

			public Integer getRow() {
				return row;
			}

			public void setRow(Integer row) {
				this.row = row;
			}

			public String getReason() {
				return reason;
			}

			public void setReason(String reason) {
				this.reason = reason;
			}
		}

		public BatchTaskTypeEnum getBatchTaskTypeEnum() {
			return batchTaskTypeEnum;
		}

		public void setBatchTaskTypeEnum(BatchTaskTypeEnum batchTaskTypeEnum) {
			this.batchTaskTypeEnum = batchTaskTypeEnum;
		}

		public Integer getSuccess() {
			return success;
		}

		public void setSuccess(Integer success) {
			this.success = success;
		}

		public Integer getFail() {
			return fail;
		}

		public void setFail(Integer fail) {
			this.fail = fail;
		}

		public String getDetail() {
			return detail;
		}

		public void setDetail(String detail) {
			this.detail = detail;
		}
	}

	/**
	 * 导入监听类，回调实现方法。
	 *
	 * @param <T>
	 */
	public interface ImportListener<T> {

		/**
		 * 处理某行数据
		 *
		 * @param record 某一行数据
		 */
		Boolean handleOneRecord(T record);

		/**
		 * 导入后处理
		 *
		 * @param batchImportResult 结果
		 */
		default void afterImport(BatchImportResult batchImportResult) {
		};
	}

	/**
	 * 导出监听类，回调实现方法。
	 *
	 * @param <T>
	 * @param <Req>
	 */
	public interface ExportListener<T, Req> {

		/**
		 * 查询
		 *
		 * @param page page对象
		 * @param req  参数
		 * @return 分页列表
		 */
		IPage<T> queryPages(Page page, Req req);
	}


	/**
	 * 创建excel名称
	 * 
	 * @param wb
	 * @param name
	 * @param expression
	 * @return
	 */
	@SuppressWarnings("Duplicates")
	public static XSSFName createName(XSSFWorkbook wb, String name, String expression) {
		// Defines a workbook-level name for the given formula, such as a range of options that
		// setDataValidation can reference as a list source. Errors are logged and rethrown
		// unchanged.
		try {
			XSSFName refer = wb.createName();
			refer.setRefersToFormula(expression);
			refer.setNameName(name);
			return refer;
		}
		catch (Exception e) {
			logger.error("excel创建表达式异常", e);
			throw e;
		}

	}

	/**
	 * Adds a dropdown list check over an inclusive, zero-based block of rows and columns whose
	 * options come from the formula or defined name given as name. With isTip set, Excel shows an
	 * error box for a value not in the list.
	 */
	public static void setDataValidation(XSSFSheet sheet, String name, int startRow, int endRow, int startCol, int endCol, boolean isTip) {
		try {
			XSSFDataValidationHelper helper = new XSSFDataValidationHelper(sheet);
			DataValidationConstraint constraint = helper.createFormulaListConstraint(name);
			CellRangeAddressList regions = new CellRangeAddressList(startRow, endRow, startCol, endCol);
			DataValidation dataValidation = helper.createValidation(constraint, regions);
			if (isTip) {
				dataValidation.createErrorBox("选择错误提示", "你输入的值未在备选列表中，请下拉选择合适的值！");
				dataValidation.setShowErrorBox(true);
			}
			sheet.addValidationData(dataValidation);
		}
		catch (Exception e) {
			logger.error("设置数据有效性校验异常", e);
			throw e;
		}
	}

}
