/*
 * Row model for the Excel tests, written to and read from the sheet 名单. Exported columns follow
 * the @ExportCell fields in declaration order, nine of them from name to time; imported columns
 * follow the @ImportCell fields the same way, nine from name to enabled. state goes through
 * StateEnum both ways, so a msg in the file becomes its code and a code is written as its msg.
 */
package com.pritefen.utils;

import com.pritefen.annotation.ExcelSheet;
import com.pritefen.annotation.ExportCell;
import com.pritefen.annotation.ImportCell;
import com.pritefen.enums.StateEnum;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Date;

/**
 * 测试用导入导出模型
 */
@ExcelSheet(sheetName = "名单")
public class ExcelRow {

    @ExportCell(columnName = "姓名")
    @ImportCell(notNull = true)
    private String name;
    @ExportCell(columnName = "年龄")
    @ImportCell
    private Integer age;
    @ExportCell(columnName = "状态", ref = StateEnum.class)
    @ImportCell(ref = StateEnum.class)
    private Integer state;
    @ExportCell(columnName = "生日")
    @ImportCell
    private Date birthday;
    @ExportCell(columnName = "入职")
    @ImportCell
    private LocalDate day;
    @ExportCell(columnName = "金额")
    @ImportCell
    private BigDecimal amount;
    /**
     * Import-only primitives at columns 7 to 9; COUNTED fills them with 3, 4 and 1, and the 1
     * reads as true.
     */
    @ImportCell
    private int times;
    @ImportCell
    private long total;
    @ImportCell
    private boolean enabled;
    /**
     * Export-only, so it occupies an export column without shifting import positions.
     */
    @ExportCell(columnName = "次数")
    private Long count;
    @ExportCell(columnName = "启用")
    private Boolean active;
    @ExportCell(columnName = "时间")
    private LocalDateTime time;

    public ExcelRow() {
    }

    /**
     * Fixes age at 30 and amount at 12.5 for every row; the import-only fields keep their
     * defaults.
     */
    public ExcelRow(String name, Integer state, Date birthday, LocalDate day, Long count, Boolean active, LocalDateTime time) {
        this.name = name;
        this.age = 30;
        this.state = state;
        this.birthday = birthday;
        this.day = day;
        this.amount = new BigDecimal("12.5");
        this.count = count;
        this.active = active;
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public Integer getAge() {
        return age;
    }

    public Integer getState() {
        return state;
    }

    public Date getBirthday() {
        return birthday;
    }

    public LocalDate getDay() {
        return day;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public int getTimes() {
        return times;
    }

    public long getTotal() {
        return total;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Long getCount() {
        return count;
    }

    public Boolean getActive() {
        return active;
    }

    public LocalDateTime getTime() {
        return time;
    }
}
