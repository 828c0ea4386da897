/*
 * Holds the web report client's shared, process-wide state in static fields: the servlet context,
 * resource path, parsed page templates, MIME types, window settings, per-locale NLS providers,
 * dictionary keys and upload limits. init fills most of these once under the class lock, and every
 * getter that reads templates, mimeTypes or config depends on init having run first. Upload
 * settings and the report home are cached lazily by the first getHttpRptServer call, while
 * dictionary keys and studio properties load on demand. destroy clears the state and resets the
 * flag so that init can run again.
 */
package com.mirevo.web.modules.webreport.client;

import com.mirevo.util.JRLoggerReg;
import com.mirevo.web.Result;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.JCollection;
import com.mirevo.web.beans.RName;
import com.mirevo.web.client.ClientContext;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.FileService;
import com.mirevo.web.modules.webreport.HelpService;
import com.mirevo.web.modules.webreport.WebReportService;
import com.mirevo.web.modules.webreport.client.util.TitleHelper;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.Properties;
import com.mirevo.web.util.Tools;
import org.json.JSONException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import jet.ReportEnv;
import jet.log.JRLogger;
import jet.server.api.admin.cfg.ConfigurationAdhocUpload;
import jet.server.api.http.HttpRptServer;
import jet.server.api.http.HttpUtil;
import jet.server.intf.resource.AdhocResourceManager;
import jet.server.jrc.security.UserDataToolkit;
import jet.server.service.ManagedService;
import jet.util.SystemTools;

/**
 * This class is a container of the all WRPTClient global objects, <br>
 * 1. UIDef list of Studio.<br>
 * 2.NLSProvider list for localization <br>
 * 3. Name List of system dictionary<br>
 * 4. Studio configuration<br>
 * 5. Predefined window parameters<br>
 * 6.Report Server instance in local server mode.
 */
public final class WRPTClientContext {

    /**
     * Guards init so that repeated servlet initialisations set up the state only once; destroy
     * resets it.
     */
    private static boolean initialized = false;

    public static ServletContext context;

    private static Map nlsProviders;

    /**
     * Window timing and cache settings come from this file and are parsed into config.
     */
    private static Properties clientContextProperties;

    private static Properties mimeTypes;

    /**
     * Starts as raw strings from template.properties; after init each surviving value is a parsed
     * UIDef.
     */
    private static Properties templates;

    private static HashSet dictKeys;

    /**
     * Stays 0, and uploadFileTypes stays null, until getHttpRptServer first reads the ad hoc
     * upload configuration.
     */
    private static int uploadSizeLimit = 0;

    private static String[] uploadFileTypes;

    private static String resourcePath;

    private static Config config;

    /**
     * Last-modified time of studio.properties at the last load attempt, or -1 if the file was
     * missing then; 0 forces the first check to load.
     */
    private static long studioPropertiesModified = 0;
  
    private static Properties studioProperties;

    private static String reportHome;

    public static void init(ServletContext context) {
        // The whole setup runs under the class lock, so concurrent servlet inits cannot both pass
        // the initialized check.
        synchronized (WRPTClientContext.class) {

            if (initialized) {
                return;
            }

            WRPTClientContext.context = context;

            ClientContext.newInstance(context);

            /* 
             * Check if the report server engine is separated from web application server or not.
             * If the engine is separated from WebReport, register the RMI logger and set the debug level
             * according to the "jrd.client.trace" system property.
             */
            if (HttpUtil.isRemoteServer()) {
                // Only a remote engine gets the RMI logger; debug level 1 when jrd.client.trace is
                // "true", otherwise 4.
                boolean enableDebug = Boolean.parseBoolean(System.getProperty("jrd.client.trace", "false"));
                JRLoggerReg.registerRMI();
                if (enableDebug) {
                    JRLogger.setDebugLevel(1);
                } else {
                    JRLogger.setDebugLevel(4);
                }
            }

            resourcePath = FileUtil.getFilePath(ClientContext.getInstance().getLocatorPath(".webreport"));
            // A missing resource path is logged but does not stop init, so later template lookups
            // build paths from a null prefix.
            if (resourcePath != null) {
                File file = new File(context.getRealPath(resourcePath));
                Logger.logI("WebReport resource path: " + resourcePath);
                Logger.logI("WebReport real path: " + file.getAbsolutePath());
            } else {
                Logger.logE(new WRException(65538, "Can not locates WebReport"));
            }

            nlsProviders = new HashMap();

            studioProperties = new Properties();

            clientContextProperties = Tools.getProperties("ClientContext.properties");
            config = new Config(clientContextProperties);

            mimeTypes = Tools.getProperties("mime-type.properties");

            templates = Tools.getProperties("template.properties");
            // parse page path and help id
            for (Iterator iter = templates.keySet().iterator(); iter.hasNext();) {
                String key = (String)iter.next();
                String value = templates.getProperty(key);
                try {
                    UIDef uiDef = UIDef.parse(value);
                    templates.put(key, uiDef);
                } catch (JSONException e) {
                    iter.remove();
                    e.printStackTrace();
                }
            }

            // The window manager's daemon period and expired-window cache size come from config,
            // so config must be built before this call.
            WindowManager.newInstance(config.daemonPeriod, config.expiredWindowCacheSize);

            // Set last, so a failure part way through leaves the flag false and a later init
            // retries.
            initialized = true;
        }

    }

    /**
     * get the report server API instance
     * 
     * @param req
     * @return
     */
    public static HttpRptServer getHttpRptServer(ServletRequest req) {

        HttpRptServer httpRptServer = HttpUtil.getHttpRptServer((HttpServletRequest)req);
        
        // On the first call only, caches the upload size limit and allowed file types from the
        // server's ad hoc upload configuration; later calls skip this.
        if ( uploadFileTypes == null) {
            ConfigurationAdhocUpload configAdhocUpload  = 
                httpRptServer
                    .getAdminService()
                        .getConfigService()
                            .getConfigurationAdhocUpload();
            
            uploadSizeLimit = configAdhocUpload.getUploadUpperSize();
            uploadFileTypes  = configAdhocUpload.getUploadEnableFileTypes();
        }

        // The report home is recorded only for a standalone server; otherwise getReportHome keeps
        // returning null.
        if (reportHome == null && HttpUtil.isStandaloneServer()) {
            reportHome = httpRptServer.getServerEnv().getHomePath();
        }

        return httpRptServer;
    }

    /**
     * 
     * @param req
     *            get the prefix of the servlet path
     * @return
     */
    public static String getServletPrefix(HttpServletRequest req) {
        String servletPath = FileUtil.getFilePath(req.getServletPath());
        // Emits one "../" per non-empty path segment; for a directory path "/a/b" the split gives
        // "", "a", "b", so the result is "../../", climbing back to the context root.
        String[] tokens = servletPath.split("/");

        StringBuilder buff = new StringBuilder();
        for (String token : tokens) {
            if (token.length() > 0) {
                buff.append("../");
            }
        }
        return buff.toString();
    }

    public static String getReportHome() {
        return reportHome;
    }

    /**
     * Check logon
     * 
     * @param req
     * @param res
     * @return true if login success
     * @throws WRException
     */
    public static boolean checkLogin(ServletRequest req, ServletResponse res) throws WRException {
        return ClientContext.getInstance().checkLogin(req, res);
    }

    public static UserInfo getUserInfo(ServletRequest req) {
        return ClientContext.getInstance().getUserInfo((HttpServletRequest)req);
    }

    /**
     * Get window manager instance
     * 
     * @return
     */
    public static WindowManager getWindowManager() {
        return WindowManager.getInstance();
    }

    public static WebReportService getWebReportService() throws WRException {
        //get server API service
        List services = HttpUtil.getHttpRptServer().getServiceManager().listServices(WebReportService.class.getName());
        // Takes the first registered service under this class name; an empty list raises a
        // WRException with this service's own code, and the getters below follow the same pattern
        // with their own codes.
        ManagedService service = services.isEmpty() ? null : (ManagedService) services.get(0);

        if (service == null) {
            throw new WRException(262146);
        }

        return (WebReportService)service;

    }

    public static FileService getFileService() throws WRException {

        //get server API service
        List services = HttpUtil.getHttpRptServer().getServiceManager().listServices(FileService.class.getName());
        ManagedService service = services.isEmpty() ? null : (ManagedService) services.get(0);

        if (service == null) {
            throw new WRException(262147);
        }

        return (FileService)service;
    }

    public static HelpService getHelpService() throws WRException {
        //get server API service
        List services = HttpUtil.getHttpRptServer().getServiceManager().listServices(HelpService.class.getName());
        ManagedService service = services.isEmpty() ? null : (ManagedService) services.get(0);

        if (service == null) {
            throw new WRException(262148);
        }

        return (HelpService)service;
    }

    public static String getMIMEType(String name) {
        return mimeTypes.getProperty(name);
    }

    /**
     * 
     * @param templateName
     * @return the composed title, using "***" if the template is unknown
     */
    public static String getPageTitle(String templateName) {
        UIDef uiDef = (UIDef) templates.get(templateName);
        return TitleHelper.getComposedTitle(uiDef != null ? uiDef.getPageTitle() : "***");
    }

    /**
     * 
     * @param resourceId
     * @param provider
     * @return
     */
    public static String getPageTitle(String resourceId, NLSProvider provider) {

        String title = provider.getNLSValue(resourceId + "_value");

        return TitleHelper.getComposedTitle(title);
    }

    public static long getCloseDelay() {
        return config.closeDelay;
    }

    /**
     * Get NLSProvider instance
     * 
     * @param locale
     * @return
     */
    public static NLSProvider getNLSProvider(Locale locale) {
        synchronized (nlsProviders) {
            // Providers are cached per locale string; a null locale is cached under "en" but the
            // provider itself is built with null.
            String key = (locale == null) ? "en" : locale.toString();
            NLSProviderImpl provider = (NLSProviderImpl) nlsProviders.get(key);
            if (provider == null) {
                provider = new NLSProviderImpl(locale);
                nlsProviders.put(key, provider);
            }
            return provider;
        }
    }

    /**
     * Get template path by template name
     * 
     * @param name
     * @return
     * @throws MalformedURLException
     */
    public static URL getTemplateURL(String name) throws MalformedURLException {
        UIDef uiDef = (UIDef) templates.get(name);
        if (uiDef != null) {
            // Resolves the template's relative path under the WebReport resource path through the
            // servlet context; an unknown name throws RuntimeException rather than
            // MalformedURLException.
            return context.getResource(resourcePath + uiDef.getTemplatePath());
        } else {
            throw new RuntimeException("Can not found path of " + name);
        }
    }

    /**
     * 
     * @param templateName
     * @return
     */
    public static String getHelpPath(String templateName) {
        UIDef uiDef = (UIDef) templates.get(templateName);
        String helpId = uiDef != null ? uiDef.getHelpId() : null;
        // Both a template without a help id and a failing help service lead to the same default
        // user guide page.
        if (helpId != null) {
            try {
                return getHelpService().getHelpPath(helpId);
            } catch (WRException e) {
                Logger.logW(e);
                // return default help page
                return "/server/en/userguide/HTML/dhtml/dhtml.htm";
            }
        } else {
            return "/server/en/userguide/HTML/dhtml/dhtml.htm";
        }
    }

    /**
     * Returns a new list of the status codes "1", "2", "3" on every call.
     */
    public static List getCustomizedReportStatus() {
        ArrayList statusList = new ArrayList();
        statusList.add(Integer.toString(1));
        statusList.add(Integer.toString(2));
        statusList.add(Integer.toString(3));
        return statusList;
    }

    public static List getSupportedFontNames() throws WRException {
        WebReportService service = null;

        Result result;
        // Only RuntimeExceptions are wrapped with code 131074; a WRException from
        // getWebReportService passes through unchanged.
        try {
            service = getWebReportService();
            result = service.getSupportedFontNames();
        } catch (RuntimeException e) {
            throw new WRException(131074, e);
        }

        JCollection fontNames = (JCollection) result.getResultObject();

        return new ArrayList(fontNames);
    }

    public static int getUploadSizeLimit() {
        return uploadSizeLimit;
    }

    public static String[] getUploadFileTypes() {
        return uploadFileTypes;
    }

    public static List getUserUploadResources(ServletRequest req, String type) throws WRException {

        // Going through getHttpRptServer also primes the cached upload settings if they are still
        // unset.
        HttpRptServer rptServer = getHttpRptServer(req);
        AdhocResourceManager adhoc = UserDataToolkit.getAdhocResourceManager(rptServer);
        ArrayList list = new ArrayList();
        String[] fileNames = null;

        try {
            // Any failure while listing is rethrown as WRException 262155; a null listing yields
            // an empty list, and each name is wrapped in an RName.
            fileNames = adhoc.listFiles(type, "");
        } catch (Exception e) {
            throw new WRException(262155, e);
        }

        if (fileNames != null) {
            for (int i = 0, t = fileNames.length; i < t; i++) {
                list.add(new RName(fileNames[i]));
            }
        }
        return list;
    }

    public static HashSet getDictKeys() {
        synchronized (WRPTClientContext.class) {
            // Loads once under the class lock and returns the shared set; a failed load still
            // caches the empty set, so it is not retried until destroy.
            if (dictKeys == null) {
                dictKeys = loadDictKeys();
            }
        }

        return dictKeys;
    }
    
    private static HashSet loadDictKeys(){
        HashSet keys = new HashSet();
        InputStream is = null;
        BufferedReader reader = null;
        try {
            is = getTemplateURL(WRPTClientContext.class.getName()).openStream();
            String line;
            reader = new BufferedReader(new InputStreamReader(is));
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                // lines starting with "*" are comments
                if (!line.startsWith("*") && line.length() != 0) {
                    keys.add(line);
                }
            }
        } catch (Exception e) {
            Logger.logE(new WRException(65537));
            e.printStackTrace();
        } finally {
            // The reader is closed only when the stream opened, and close failures are ignored.
            if (is != null) {
                try {
                    is.close();
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                }
            }
        }
        return keys;
    }

    /**
     * Parsed once in init with the defaults 30000, 1024, 60000 and 180000; a non-numeric property
     * makes init fail with NumberFormatException.
     */
    private static class Config {
        long closeDelay;
        long expiredWindowCacheSize;
        long daemonPeriod;
        long heartbeatPeriod;

        public Config(Properties props) {
            closeDelay = Long.parseLong(props.getProperty("window.close.delay", "30000"), 10);
            expiredWindowCacheSize =
                Long.parseLong(props.getProperty("expired.window.cache.size", "1024"), 10);
            daemonPeriod =
                Long.parseLong(props.getProperty("window.daemon.period", "60000"), 10);
            heartbeatPeriod = Long.parseLong(props.getProperty("window.heartbeat.period", "180000"));
        }
    }

    public static long getHeartbeatPeriod() {
        return config.heartbeatPeriod;
    }

  public static boolean isOpenWithFlash() {
    // Locks on the shared properties so that a reload cannot interleave with another caller's
    // clear and load.
    synchronized (studioProperties) {

      InputStream in = null;
      String path = context.getRealPath("webreport/studio/entry/studio.properties");
      File file = new File(path);

      long newModified = -1;

      if (file.exists()) {
        newModified = file.lastModified();
      }

      // reload the studio properties only when the file has changed
      if (newModified != studioPropertiesModified) {
        try {
          studioProperties.clear();
          in = FileUtil.getResource(path).openStream();
          studioProperties.load(in);
        } catch (IOException e) {
          Logger.logE(new WRException(65537, path));
          e.printStackTrace();
        } finally {
          if (in != null) {
            try {
              in.close();
            } catch (IOException e) {
            }
          }
          studioPropertiesModified = newModified;
        }
      }
      // An absent "client" key defaults to "javascript", which gives false.
      return "flash".equalsIgnoreCase(studioProperties.getProperty("client", "javascript"));
    }
  }

    public static int getCPUs() {
        int cpu = ReportEnv.getCPU();
        // A configured count of 0 means no limit, so the system count wins; with 8 system CPUs and
        // a limit of 4 the result is 4, and with 0 it is 8.
        return Math.min(SystemTools.getCPUs(), cpu == 0 ? Integer.MAX_VALUE : cpu);
    }

    /**
     * destroy this class
     */
    public static void destroy() {
        // The window manager is stopped first; upload settings, report home and resource path are
        // not reset here and keep their values.
        getWindowManager().destroy();

        nlsProviders.clear();
        nlsProviders = null;

        studioProperties.clear();
        studioProperties = null;

        clientContextProperties.clear();
        clientContextProperties = null;

        mimeTypes.clear();
        mimeTypes = null;

        templates.clear();
        templates = null;

        if (dictKeys != null) {
            dictKeys.clear();
        }
        dictKeys = null;

        config = null;

        initialized = false;
    }

}
