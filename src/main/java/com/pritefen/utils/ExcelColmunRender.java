/*
 * Single-method callback that takes an Excel annotation, a POI Row, the row's data object, the
 * reflected Field and a column index, and returns a Boolean.
 */
package com.pritefen.utils;

import com.pritefen.annotation.Excel;

import java.lang.reflect.Field;

import org.apache.poi.ss.usermodel.Row;

@FunctionalInterface
public interface ExcelColmunRender {
    //return true;为单元格生成样式，false为不生成样式，一般用于单元格的样式已经被声明过，比如单元格合并后，合并后的单元格只要声明一次就可以了，不需要每个都声明样式
    Boolean renderWhenExport(Excel excelAnn,Row row,Object rowData,Field field,int colIdx) ;

}
