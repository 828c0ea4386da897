package com.mirevo.web.modules.webreport.service.action;

/**
 * Prints the current report as the print dialog's ExportDef (formatType PRINT) says; see {@link ExportAction}.
 */
public class PrintAction extends ExportAction {
}
