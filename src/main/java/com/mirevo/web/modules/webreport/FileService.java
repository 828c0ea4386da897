package com.mirevo.web.modules.webreport;

import jet.server.service.ManagedService;

/**
 * The web report's file service: server files read and written through handles, the same shape as the WebOS one.
 */
public interface FileService extends com.mirevo.web.FileService, ManagedService {
}
