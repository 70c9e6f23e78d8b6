/*
 * Declares one no-argument action that may throw IOException or PdfException.
 */
package com.bravavex.util;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

/**
 *
 * 描述：可抛出IOException和PdfException的操作接口。
 */
public interface ThrowingAction {

    void execute() throws IOException, PdfException;
}
