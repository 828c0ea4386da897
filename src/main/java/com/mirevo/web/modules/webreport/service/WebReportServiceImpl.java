package com.mirevo.web.modules.webreport.service;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.Result;
import com.mirevo.web.ResultObject;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ChartDataResult;
import com.mirevo.web.beans.ComponentDef;
import com.mirevo.web.beans.CrossDataResult;
import com.mirevo.web.beans.DetailDef;
import com.mirevo.web.beans.DoctagDef;
import com.mirevo.web.beans.FieldDataResult;
import com.mirevo.web.beans.FontName;
import com.mirevo.web.beans.GMapDataResult;
import com.mirevo.web.beans.JCollection;
import com.mirevo.web.beans.JNode;
import com.mirevo.web.beans.JNodeImpl;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.LabelDef;
import com.mirevo.web.beans.LinkAnchorDef;
import com.mirevo.web.beans.LinkDef;
import com.mirevo.web.beans.LinkPathDef;
import com.mirevo.web.beans.PrinterInfo;
import com.mirevo.web.beans.Property;
import com.mirevo.web.beans.PropertyImpl;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.beans.ReportStyleImpl;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.beans.SheetInfo;
import com.mirevo.web.beans.TableDataResult;
import com.mirevo.web.beans.TargetDef;
import com.mirevo.web.beans.ValueDataResult;
import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.modules.component.service.ParameterEngineImpl;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.ComponentKit;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.modules.webreport.WebReportService;
import com.mirevo.web.modules.webreport.service.action.WRPTSAbstractAction;
import com.mirevo.web.modules.webreport.service.util.ComponentDef2EngineInfo;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.Tools;
import org.json.JSONArray;
import org.json.JSONObject;

import guitools.toolkit.Unit;

import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import jet.controls.JetEnumeration;
import jet.controls.JetUnitNumber;
import jet.css.StyleSheet;
import jet.dataengine.Catalog;
import jet.dataengine.DataEngine;
import jet.dataengine.DataEngine.Grid;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.report.JetRptPagePanel;
import jet.reportLogic.objectInfo.ObjectInfo;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.server.api.http.HttpUtil;
import jet.server.service.ServiceEnv;
import jet.server.service.ServiceSummary;

/**
 * The web report service in the server's process. Each report opened in a window gets a channel with its own
 * {@link StudioEngine}; the reports are the report set files (.cls) under the folder "reports" of the server home,
 * the document tags the files (.doctag) under "doctags". At start the service puts the samples there that are
 * missing. doAction runs the class service.action.&lt;action name&gt;, else the engine's action runner, except the
 * actions that open channels or exchange definitions, which the service runs itself.
 */
public class WebReportServiceImpl implements WebReportService {

	/** Node types of the trees besides the folders of {@link ResourceTypes}. */
	static final int REPORT = 8, DATASOURCE = 9, BUSINESSVIEW = 10, COLUMN = 11;

	private static final String[] SAMPLES = { "reports/SampleData/SalesSample.cls", "doctags/Standard.doctag" };

	private final Map<String, StudioEngine> engines = new ConcurrentHashMap<String, StudioEngine>();

	private File home;

	private boolean running;

	/** Work on an engine (null when the call names none); returns a ResultObject or a whole ActionResultImpl. */
	private interface Work {
		Object run(StudioEngine e) throws Exception;
	}

	@Override
	public void init(ServiceEnv env) {
		home = new File(env.getHomePath());
	}

	@Override
	public void start() {
		for (String sample : SAMPLES) {
			File f = new File(home, sample);
			if (!f.exists()) {
				f.getParentFile().mkdirs();
				try (InputStream in = getClass().getResourceAsStream("/samples/" + f.getName())) {
					Files.copy(in, f.toPath());
				} catch (IOException e) {
					throw new WRException(65537, e);
				}
			}
		}
		running = true;
	}

	@Override
	public void stop() {
		engines.clear();
		running = false;
	}

	@Override
	public ServiceSummary getSummary() {
		return new ServiceSummary(getType(), running);
	}

	@Override
	public String getType() {
		return "WebReportService";
	}

	/**
	 * Runs the work in the critical section of the channel's engine; a failure becomes the result's exception.
	 */
	private ActionResultImpl run(ID window, ID channel, Work work) {
		try {
			StudioEngine e = window == null ? null : engine(window, channel);
			if (e != null) {
				e.getCritical().enter();
			}
			try {
				Object o = work.run(e);
				ActionResultImpl r = o instanceof ActionResultImpl ? (ActionResultImpl) o : new ActionResultImpl((ResultObject) o);
				if (e != null && r.getChannelID() == null) {
					r.setTerminalID(e.getWindowID());
					r.setChannelID(e.getChannelID());
				}
				return r;
			} finally {
				if (e != null) {
					e.getCritical().exit();
				}
			}
		} catch (WRException x) {
			Logger.logE(x);
			return new ActionResultImpl(x);
		} catch (Exception x) {
			WRException wx = new WRException(16711681, x);
			Logger.logE(wx);
			return new ActionResultImpl(wx);
		}
	}

	private StudioEngine engine(ID window, ID channel) {
		StudioEngine e = engines.get(window + "/" + channel);
		if (e == null) {
			throw new WRException(524291, window + "/" + channel);
		}
		return e;
	}

	private StudioEngine open(ID window, UserInfo user, WebReport report, StudioEngine source) {
		StudioEngine e = new StudioEngine(report, window, Tools.getUniqueID(), user, source);
		engines.put(window + "/" + e.getChannelID(), e);
		return e;
	}

	private static ActionResultImpl opened(StudioEngine e, ResultObject o) {
		ActionResultImpl r = new ActionResultImpl(o);
		r.setTerminalID(e.getWindowID());
		r.setChannelID(e.getChannelID());
		return r;
	}

	private WebReport load(String path) throws IOException {
		String p = path.startsWith("{") ? ResourceDef.parse(path).getPath() : path;
		File f = FileServiceImpl.under(new File(home, "reports"), p);
		if (!f.isFile()) {
			throw new WRException(65538, p);
		}
		return new WebReport(JetRptReportSet.load(f), p);
	}

	/**
	 * @return a copy of the channel's report set, under the same path
	 */
	private static WebReport copy(StudioEngine e) {
		return new WebReport(JetRptReportSet.fromJSON(e.getWebReport().getJetRptSet().toJSONObject()), e.getWebReport().getPath());
	}

	private static JetRptObject comp(StudioEngine e, String name) {
		JetRptObject o = e.getJetEngine().findObject(name);
		if (o == null) {
			throw new WRException(1, "No component " + name);
		}
		return o;
	}

	private static String name(String compName, String dcName) {
		return dcName != null ? dcName : compName;
	}

	private static String str(ActionParameter ap, String name) {
		Object v = ap.getParameter(name);
		return v instanceof String[] ? ((String[]) v)[0] : v == null ? null : v.toString();
	}

	private static int num(AdapterInfo info, String key, int dflt) {
		try {
			return Integer.parseInt(info.getProperty(key).trim());
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	@Override
	public ActionResult closeReportChannel(ID reportID, ID channelID) {
		engines.remove(reportID + "/" + channelID);
		return new ActionResultImpl();
	}

	@Override
	public ActionResult createReport(ID windowID, UserInfo userInfo, ActionParameter ap) {
		return run(null, null, x -> {
			JetRptReportSet set = new JetRptReportSet("Untitled", Catalog.getDefault());
			set.addReport("Report1");
			StudioEngine e = open(windowID, userInfo, new WebReport(set, null), null);
			return opened(e, info(e.getWebReport()));
		});
	}

	@Override
	public ActionResult openReport(ID windowID, UserInfo userInfo, ActionParameter ap) {
		return run(null, null, x -> {
			StudioEngine e = open(windowID, userInfo, load(str(ap, "jrd_report")), null);
			return opened(e, info(e.getWebReport()));
		});
	}

	@Override
	public ActionResult doAction(ID reportID, ID channelID, ActionParameter ap) {
		return run(reportID, channelID, e -> {
			switch (ap.getActionName()) {
			case "WRunReportAction":
				return runReport(e, ap);
			case "OpenDetailReportAction":
			case "OpenLinkReportAction":
				return openTarget(e, ap);
			case "EnterWizardAction":
				return ComponentDef2EngineInfo.toComponentDef(comp(e, str(ap, "jrd_comp")));
			case "WApplyAction":
				return apply(e, ap);
			case "WApplyDocumentTagAction":
			case "WApplyDefinedPropsAction":
				return applyDefined(e, ap);
			default:
				WRPTSAbstractAction a;
				try {
					a = (WRPTSAbstractAction) Class.forName(WRPTSAbstractAction.class.getPackage().getName() + "." + ap.getActionName())
							.getDeclaredConstructor().newInstance();
				} catch (ClassNotFoundException nf) {
					a = new WRPTSAbstractAction() {
					};
				}
				a.init(e);
				return a.doAction(ap);
			}
		});
	}

	/**
	 * Runs a copy of the channel's report, with the style jrd_sn if given, in a new channel of the window jrd_window;
	 * the result names it ("channel").
	 */
	private ActionResultImpl runReport(StudioEngine e, ActionParameter ap) {
		ID window = ap.getParameter("jrd_window") instanceof ID ? (ID) ap.getParameter("jrd_window") : Tools.parseID(str(ap, "jrd_window"));
		WebReport report = copy(e);
		if (str(ap, "jrd_sn") != null) {
			ComponentKit.applyCSSStyle(null, new Vector<Object>(Arrays.asList(report.getJetRptSet().getCurReport())), str(ap, "jrd_sn") + "<CSS>");
		}
		StudioEngine run = open(window, e.getUser(), report, e);
		return opened(run, new ResultObjectImpl("channel", run.getChannelID().toString()));
	}

	/**
	 * Opens a detail or linked report in a new channel of the terminal of jrd_objdef (a TargetDef, or a SimpleLinkDef
	 * object) with its entries "report" (default: a copy of this channel's report), "sheet" and "params" (name to a
	 * value or a list of values); the result is the definition with its channel.
	 */
	private ActionResultImpl openTarget(StudioEngine e, ActionParameter ap) throws Exception {
		Object o = ap.getParameter("jrd_objdef");
		TargetDef def = o instanceof TargetDef ? (TargetDef) o : TargetDef.parse(o.toString());
		JSONObject json = def.toJSONObject();
		WebReport report = json.has("report") ? load(json.getString("report")) : copy(e);
		if (json.has("sheet")) {
			if (report.getJetRptSet().nameToObject(json.getString("sheet")) == null) {
				throw new WRException(1, "No sheet " + json.getString("sheet"));
			}
			report.getJetRptSet().setCurReport(json.getString("sheet"));
		}
		StudioEngine target = open(def.getTermialID(), e.getUser(), report, e);
		JSONObject params = json.optJSONObject("params");
		if (params != null) {
			for (String n : params.keySet()) {
				JSONArray v = params.optJSONArray(n);
				target.getJetEngine().setParameterValues(n, v == null ? new String[] { params.get(n).toString() } : v.toList().toArray(new String[0]));
			}
			target.getJetEngine().changeParameterValues(params.keySet().toArray(new String[0]));
		}
		def.setChannelID(target.getChannelID());
		return opened(target, def);
	}

	/**
	 * Applies a definition from the format wizard (jrd_objdef, its "instName" or jrd_comp naming the component) to
	 * the component: its entries, the title text ("title" unless blank, else the definition's) and the style.
	 */
	private WebRptObject apply(StudioEngine e, ActionParameter ap) throws Exception {
		ComponentDef def = ComponentDef.parse(str(ap, "jrd_objdef"));
		JetRptObject o = comp(e, def.toJSONObject().optString("instName", str(ap, "jrd_comp")));
		ComponentDef2EngineInfo.fill(new ObjectInfo(), def, null).applyTo(o);
		JetRptObject title = ((JetRptDataContainer) o).getTitleObject();
		String text = str(ap, "title") != null && !str(ap, "title").isEmpty() ? str(ap, "title")
				: def.getTitle() != null && def.getTitle().getRealValue() != null ? String.valueOf(def.getTitle().getRealValue()[0]) : null;
		if (title != null && text != null) {
			title.set("Text", text);
		}
		if (def.getStyle() != null) {
			ComponentKit.applyCSSStyle(null, new Vector<Object>(Arrays.asList(o)), def.getStyle());
		}
		return web(e, o);
	}

	/**
	 * Records the document tag (jrd_objdef, a DoctagDef) in the report's template map; WApplyDocumentTagAction also
	 * applies its page size. The titles jrd_comp_title0.. (LabelDefs with their instance names) get their texts.
	 */
	private ActionResultImpl applyDefined(StudioEngine e, ActionParameter ap) throws Exception {
		JetRptReport rpt = e.getWebReport().getJetRptSet().getCurReport();
		if (str(ap, "jrd_objdef") != null) {
			DoctagDef tag = DoctagDef.parse(str(ap, "jrd_objdef"));
			JSONObject map = new JSONObject(rpt.templateName.get() == null ? "{}" : rpt.templateName.get());
			rpt.templateName.set(map.put("doctag", String.valueOf(tag.getId())).toString());
			if (ap.getActionName().equals("WApplyDocumentTagAction") && tag.getPageSizeInfo() != null) {
				TemplateKit.changePageSize(rpt, tag.getPageSizeInfo());
			}
		}
		for (int i = 0; ap.getParameter("jrd_comp_title" + i) != null; i++) {
			LabelDef label = (LabelDef) ap.getParameter("jrd_comp_title" + i);
			JSONObject json = label.toJSONObject();
			if (json.has("instName") && label.getRealValue() != null) {
				comp(e, json.getString("instName")).set("Text", label.getRealValue()[0]);
			}
		}
		return new ActionResultImpl();
	}

	@Override
	public Result getChartData(ID reportID, ID channelID, String compName, String dcName, AdapterInfo req) {
		return run(reportID, channelID, e -> {
			Grid g = DataEngine.getData(comp(e, name(compName, dcName)));
			List<Object> categories = new ArrayList<Object>();
			List<List<Object>> values = new ArrayList<List<Object>>();
			for (int s = 1; s < g.getColumns().size(); s++) {
				values.add(new ArrayList<Object>());
			}
			for (Object[] row : g.getRows()) {
				categories.add(row[0]);
				for (int s = 1; s < row.length; s++) {
					values.get(s - 1).add(row[s]);
				}
			}
			return new ChartDataResult(categories, g.getColumns().subList(1, g.getColumns().size()), values);
		});
	}

	@Override
	public Result getComponent(ID reportID, ID channelID, String compName, String dcName) {
		return run(reportID, channelID, e -> {
			String n = name(compName, dcName);
			return web(e, n == null ? e.getWebReport().getJetRptSet().getCurReport() : comp(e, n));
		});
	}

	/**
	 * @return the browser's model of an object: "type" (kind), "name", its properties (lists as arrays), and x, y,
	 *         width, height and rowHeight in pixels; the report also has "pageCount"
	 */
	private static WebRptObject web(StudioEngine e, JetRptObject o) {
		JSONObject json = web(o.toJSONObject());
		if (o instanceof JetRptReport) {
			json.put("pageCount", e.getJetEngine().getPageCount(o.getInstName()));
		}
		return WebRptObject.parse(json);
	}

	private static JSONObject web(JSONObject o) {
		JSONObject w = new JSONObject().put("type", o.getString("kind")).putOpt("name", o.optString("name", null));
		JSONObject props = o.getJSONObject("props");
		for (String k : props.keySet()) {
			String v = props.get(k).toString();
			w.put(k, v.startsWith("[") ? new JSONArray(v) : v);
			if (k.matches("X|Y|Width|Height|RowHeight")) {
				w.put(Character.toLowerCase(k.charAt(0)) + k.substring(1), Unit.convertUnitToPixel((int) Double.parseDouble(v)));
			}
		}
		JSONArray children = new JSONArray();
		for (Object c : o.getJSONArray("children")) {
			children.put(web((JSONObject) c));
		}
		return w.put("children", children);
	}

	@Override
	public Result getComponentProperties(ID reportID, ID channelID, String compName, String compType, Property... property) {
		return run(reportID, channelID, e -> {
			String n = name(compName, compType);
			JetRptObject o = comp(e, n);
			List<String> names = new ArrayList<String>();
			for (Property p : property) {
				names.add(p.getName());
			}
			if (names.isEmpty()) {
				names.addAll(o.toJSONObject().getJSONObject("props").keySet());
			}
			JCollection c = new JCollection();
			for (String pn : names) {
				PropertyImpl p = new PropertyImpl(pn);
				p.setComponentName(n);
				String v = o.get(pn);
				if (v == null && pn.equals("Width") && o.getParent() instanceof JetRptPagePanel) {
					v = o.getParent().get("PageWidth"); // a page header or footer spans the page
				}
				p.setValue(v != null && o.nameToProperty(pn) instanceof JetUnitNumber ? String.valueOf(Double.parseDouble(v) / Unit.UNITS_PER_INCH) : v);
				p.setEnumerationSet(JetEnumeration.of(pn));
				c.add(p);
			}
			return c;
		});
	}

	@Override
	public Result getCrosstabData(ID reportID, ID channelID, String compName, String dcName, AdapterInfo req) {
		return run(reportID, channelID, e -> {
			JetRptObject o = comp(e, name(compName, dcName));
			Grid g = DataEngine.getData(o);
			int k = o.getList("RowFields").size(), rows = g.getRows().size(), cols = g.getColumns().size() - k;
			int rowPos = num(req, "rowPos", 0), rowEnd = Math.min(rows, rowPos + num(req, "rowCnt", rows));
			int colPos = num(req, "colPos", 0), colEnd = Math.min(cols, colPos + num(req, "colCnt", cols));
			List<List<Object>> rowHeaders = new ArrayList<List<Object>>(), colHeaders = new ArrayList<List<Object>>(), values = new ArrayList<List<Object>>();
			for (int c = colPos; c < colEnd; c++) {
				colHeaders.add(new ArrayList<Object>(Arrays.asList((Object[]) g.getColumns().get(k + c).split(" / "))));
			}
			for (int r = rowPos; r < rowEnd; r++) {
				List<Object> row = Arrays.asList(g.getRows().get(r));
				rowHeaders.add(row.subList(0, k));
				values.add(row.subList(k + colPos, k + colEnd));
			}
			return new CrossDataResult(rowHeaders, colHeaders, values, rows, cols);
		});
	}

	@Override
	public Result getDocumentInfos(String userID) {
		return run(null, null, x -> {
			JCollection c = new JCollection();
			for (File f : sorted(new File(home, "doctags").listFiles((d, n) -> n.endsWith(".doctag")))) {
				c.add(DoctagDef.parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
			}
			return c;
		});
	}

	/**
	 * @param angles the chart axis (first value), if any
	 * @return the component's link (its property Link, JSON), with "comp" and "chartAxis"
	 */
	@Override
	public Result getLinkDef(ID reportID, ID channelID, String compName, int... angles) {
		return run(reportID, channelID, e -> {
			JetRptObject o = comp(e, compName);
			JSONObject link = new JSONObject(o.get("Link") == null ? "{\"type\":0}" : o.get("Link"));
			return LinkDef.parse(link.put("comp", compName).put("chartAxis", angles.length > 0 ? angles[0] : -1));
		});
	}

	/**
	 * @return the fields a link of the component starts from: {"comp", "fields": the columns of its data}
	 */
	@Override
	public Result getLinkAnchorDef(ID reportID, ID channelID, String compName) {
		return run(reportID, channelID, e -> LinkAnchorDef.parse(new JSONObject().put("comp", compName).put("fields",
				DataEngine.getData(comp(e, compName)).getColumns())));
	}

	/**
	 * @param name a parameter, or null or any other name for all of them
	 * @return the parameters (see {@link AbstractEngine#getParameterInfo})
	 */
	@Override
	public Result getParameters(ID reportID, ID channelID, String name) {
		return run(reportID, channelID, e -> {
			JetRptReportSet set = e.getWebReport().getJetRptSet();
			JCollection c = new JCollection();
			for (JetRptObject p : set.getParameters()) {
				if (name == null || set.getParameter(name) == null || p == set.getParameter(name)) {
					c.add(AbstractEngine.getParameterInfo(set, p));
				}
			}
			return c;
		});
	}

	@Override
	public Result getReportInfo(ID reportID, ID channelID, Properties options) {
		return run(reportID, channelID, e -> info(e.getWebReport()));
	}

	@Override
	public Result getReportInfo(ResourceDef reportDef, ResourceDef channelDef, UserInfo userInfo) {
		return run(null, null, x -> info(load(reportDef.getPath())));
	}

	private static ReportInfoImpl info(WebReport report) {
		JetRptReportSet set = report.getJetRptSet();
		List<Object> params = new ArrayList<Object>();
		for (JetRptObject p : set.getParameters()) {
			params.add(AbstractEngine.getParameterInfo(set, p));
		}
		List<SheetInfo> sheets = new ArrayList<SheetInfo>();
		for (JetRptReport r : set.getReports()) {
			sheets.add(new SheetInfo(r.getInstName(), params));
		}
		return new ReportInfoImpl(report.getPath(), set.getUniverse().getQualifyName(), catalogTree(set.getUniverse()), sheets);
	}

	/**
	 * @return the catalog: data sources, their business views (with query and data source names) and columns (data
	 *         source type = the java.sql.Types code)
	 */
	private static JNodeImpl catalogTree(Catalog cat) {
		JNodeImpl root = new JNodeImpl(ResourceTypes.FOLDER.intType(), cat.getQualifyName());
		for (String ds : cat.getDataSourceNames()) {
			JNodeImpl dsNode = new JNodeImpl(DATASOURCE, ds);
			dsNode.setDataSourceName(ds);
			root.insertChild(dsNode);
			for (int i = 0; i < cat.getBusinessViewNames(ds).size(); i++) {
				JNodeImpl bv = new JNodeImpl(BUSINESSVIEW, cat.getBusinessViewNames(ds).get(i));
				bv.setQueryName(cat.getQueryNames(ds).get(i));
				bv.setDataSourceName(ds);
				dsNode.insertChild(bv);
				for (String col : cat.getColumnNames()) {
					JNodeImpl c = new JNodeImpl(COLUMN, col);
					c.setDataSourceType(cat.getColumnType(col));
					bv.insertChild(c);
				}
			}
		}
		return root;
	}

	@Override
	public Result getReportResource(ID reportID, ID channelID, String resName, int resType) {
		return run(reportID, channelID, e -> catalogTree(e.getWebReport().getCatalog()));
	}

	/**
	 * @return the business view node of the component's data set (the whole catalog when it has none)
	 */
	@Override
	public Result getComponentUsedResource(ID reportID, ID channelID, String compName, String compType) {
		return run(reportID, channelID, e -> usedResource(e, name(compName, compType)));
	}

	private static JNode usedResource(StudioEngine e, String comp) {
		JetRptDataSet ds = DataEngine.dataSetOf(comp(e, comp));
		JNodeImpl tree = catalogTree(e.getWebReport().getCatalog());
		for (Object dsNode : tree.getChildren()) {
			for (Object bv : ((JNode) dsNode).getChildren()) {
				if (ds != null && ((JNode) bv).getName().equals(ds.get("BusinessView")) && ((JNode) bv).getDataSourceName().equals(ds.get("DataSource"))) {
					return (JNode) bv;
				}
			}
		}
		return tree;
	}

	/**
	 * @return the folders (by type 1 catalogs, 2 reports, 4 document tags) or the user's upload folder (8) of the
	 *         home, with resName in it
	 */
	@Override
	public Result getResourceRealPath(ID reportID, ID channelID, String resName, int resType) {
		return run(null, null, x -> {
			StudioEngine e = engines.get(reportID + "/" + channelID);
			String folder = resType == 1 ? "catalogs" : resType == 2 ? "reports" : resType == 4 ? "doctags" : e == null ? "" : e.getUser().getUserID();
			return new ResultObjectImpl(FileServiceImpl.under(new File(home, folder), resName).getPath());
		});
	}

	/**
	 * The callers pass the user, the folder under "reports", a view filter, whether to descend and a resource mask.
	 * 
	 * @return the folder with its sub-folders and report sets (type 8, instance name = the path)
	 */
	@Override
	public Result getServerResourceTree(String userID, String path, String viewAction, boolean recursive, int resFilter) {
		return run(null, null, x -> {
			String p = path == null ? "" : path.replaceAll("^/+|/+$", "");
			return tree(FileServiceImpl.under(new File(home, "reports"), p), p, recursive);
		});
	}

	/**
	 * @return the files sorted; none for null (no folder)
	 */
	private static File[] sorted(File[] files) {
		files = files == null ? new File[0] : files;
		Arrays.sort(files);
		return files;
	}

	private static JNodeImpl tree(File dir, String path, boolean recursive) {
		JNodeImpl node = new JNodeImpl(ResourceTypes.FOLDER.intType(), path.isEmpty() ? "/" : dir.getName());
		node.setInstName(path);
		for (File f : sorted(dir.listFiles())) {
			String p = path.isEmpty() ? f.getName() : path + "/" + f.getName();
			if (f.isDirectory()) {
				node.insertChild(recursive ? tree(f, p, true) : new JNodeImpl(ResourceTypes.FOLDER.intType(), f.getName()));
			} else if (f.getName().endsWith(JetRptReportSet.EXTENSION)) {
				JNodeImpl r = new JNodeImpl(REPORT, f.getName());
				r.setInstName(p);
				r.setDispName(f.getName().substring(0, f.getName().length() - JetRptReportSet.EXTENSION.length()));
				node.insertChild(r);
			}
		}
		return node;
	}

	@Override
	public Result getSupportedFontNames() {
		return run(null, null, x -> {
			JCollection c = new JCollection();
			for (String f : new String[] { Font.DIALOG, Font.DIALOG_INPUT, Font.MONOSPACED, Font.SANS_SERIF, Font.SERIF }) {
				c.add(new FontName(f));
			}
			return c;
		});
	}

	@Override
	public Result getSupportedReportStyles() {
		return run(null, null, x -> {
			JCollection c = new JCollection();
			for (String s : StyleSheet.getStyleNames()) {
				c.add(new ReportStyleImpl(s));
			}
			return c;
		});
	}

	@Override
	public Result getAvailablePrinters() {
		return run(null, null, x -> {
			JCollection c = new JCollection();
			for (PrintService s : PrintServiceLookup.lookupPrintServices(null, null)) {
				c.add(PrinterInfo.parse(new JSONObject().put("pritnerName", s.getName())));
			}
			return c;
		});
	}

	@Override
	public Result getTableData(ID reportID, ID channelID, String compName, String dcName, AdapterInfo req) {
		return run(reportID, channelID, e -> {
			Grid g = DataEngine.getData(comp(e, name(compName, dcName)));
			int total = g.getRows().size(), pos = Math.min(total, num(req, "rowPos", 0)), cnt = num(req, "rowCnt", -1);
			int end = cnt < 0 ? total : Math.min(total, pos + cnt);
			List<List<Object>> rows = new ArrayList<List<Object>>();
			for (Object[] row : g.getRows().subList(pos, end)) {
				rows.add(Arrays.asList(row));
			}
			return new TableDataResult(g.getColumns(), rows, end >= total);
		});
	}

	@Override
	public ActionResult refresh(ID reportID, ID channelID) {
		return run(reportID, channelID, e -> new ActionResultImpl());
	}

	/**
	 * Sets a parameter's values (blank ones dropped; none means all).
	 * 
	 * @return the other parameters, whose choices follow it
	 */
	@Override
	public Result setParameter(ID reportID, ID channelID, String compName, String paramName, String[] paramValues) {
		return run(reportID, channelID, e -> {
			JetRptReportSet set = e.getWebReport().getJetRptSet();
			JetRptObject p = set.getParameter(paramName);
			if (p == null) {
				throw new WRException(327682, paramName);
			}
			e.getJetEngine().setParameterValues(p.getInstName(), ParameterEngineImpl.values(paramValues));
			e.getJetEngine().changeParameterValues(new String[] { p.getInstName() });
			JCollection c = new JCollection();
			for (JetRptObject q : set.getParameters()) {
				if (q != p) {
					c.add(AbstractEngine.getParameterInfo(set, q));
				}
			}
			return c;
		});
	}

	/**
	 * @return the screen sizes a web report page may take: {name, width, height}, sizes in inches
	 */
	@Override
	public Result getServerSideDisplayMode() {
		return run(null, null, x -> {
			JCollection c = new JCollection();
			for (int[] s : new int[][] { { 800, 600 }, { 1024, 768 }, { 1280, 1024 } }) {
				KVMapDef m = new KVMapDef();
				m.put("name", s[0] + "x" + s[1]);
				m.put("width", s[0] / (double) Unit.PIXELS_PER_INCH);
				m.put("height", s[1] / (double) Unit.PIXELS_PER_INCH);
				c.add(m);
			}
			return c;
		});
	}

	/**
	 * @return the request's entries (else those saved with the component) with "comp", "report" (the channel's report path) and "columns" (the columns of
	 *         the component's data, which a detail report can be filtered on)
	 */
	@Override
	public Result getDetailDef(ID reportID, ID channelID, String compName, DetailDef ddReq) {
		return run(reportID, channelID, e -> {
			String saved = comp(e, compName).get("Detail");
			JSONObject json = ddReq != null ? ddReq.toJSONObject() : new JSONObject(saved == null ? "{}" : saved);
			json.put("comp", compName).putOpt("report", e.getWebReport().getPath());
			return DetailDef.parse(json.put("columns", DataEngine.getData(comp(e, compName)).getColumns()));
		});
	}

	@Override
	public Result getColumnValues(ID reportID, ID channelID, String compName, String dcName, AdapterInfo req) {
		return run(reportID, channelID, e -> {
			String n = name(compName, dcName);
			JetRptDataSet ds = n == null ? null : DataEngine.dataSetOf(comp(e, n));
			Grid g = DataEngine.distinctValues(e.getWebReport().getJetRptSet(), ds == null ? null : ds.getInstName(), req.getProperty("column"));
			List<Object[]> rows = g.getRows();
			int top = num(req, "topN", 0), bottom = num(req, "bottomN", 0);
			if (top > 0 || bottom > 0) {
				// the values come in ascending order: the top N are the last ones, the bottom N the first
				rows = top > 0 ? rows.subList(Math.max(0, rows.size() - top), rows.size()) : rows.subList(0, Math.min(rows.size(), bottom));
			}
			int total = rows.size(), index = Math.min(total, num(req, "index", 0)), cnt = num(req, "num", -1);
			List<Object> values = new ArrayList<Object>();
			for (Object[] row : rows.subList(index, cnt <= 0 ? total : Math.min(total, index + cnt))) {
				values.add(row[0]);
			}
			return new ValueDataResult(values);
		});
	}

	/**
	 * @return the channels from the one this channel was first opened from to this one: {"channels": [ids]}
	 */
	@Override
	public Result getChannelRelations(ID reportID, ID channelID) {
		return run(reportID, channelID, e -> {
			JSONArray path = new JSONArray();
			for (StudioEngine s = e; s != null; s = s.getSource()) {
				path.put(0, s.getChannelID().toString());
			}
			return LinkPathDef.parse(new JSONObject().put("channels", path));
		});
	}

	/**
	 * @param name a system field object (property SystemField) or the name of a system field of
	 *            EnumerationConstant.SYSTEM_FIELD_TYPE
	 */
	@Override
	public Result getSystemFieldValue(ID reportID, ID channelID, String name) {
		return run(reportID, channelID, e -> {
			JetRptObject o = e.getJetEngine().findObject(name);
			String field = o != null && o.get("SystemField") != null ? o.get("SystemField") : name;
			long now = System.currentTimeMillis();
			switch (String.valueOf(field)) {
			case "Date":
				return new FieldDataResult(new java.sql.Date(now));
			case "Time":
				return new FieldDataResult(new Time(now));
			case "Date Time":
			case "Print Date":
				return new FieldDataResult(new Timestamp(now));
			case "Page Number":
				return new FieldDataResult(Math.max(1, e.getWebReport().getJetRptSet().getCurReport().getInt("CurrentPage")));
			case "Total Pages":
				return new FieldDataResult(e.getJetEngine().getPageCount(null));
			case "Report Name":
				return new FieldDataResult(e.getWebReport().getJetRptSet().getName());
			default:
				throw new WRException(524293, field);
			}
		});
	}

	/**
	 * @param name a parameter field object (property Parameter) or a parameter
	 * @return the parameter's values joined by ", ", or "All"
	 */
	@Override
	public Result getParamFieldValue(ID reportID, ID channelID, String name) {
		return run(reportID, channelID, e -> {
			JetRptObject o = e.getJetEngine().findObject(name);
			JetRptObject p = e.getWebReport().getJetRptSet().getParameter(o != null && o.get("Parameter") != null ? o.get("Parameter") : name);
			if (p == null) {
				throw new WRException(327682, name);
			}
			List<String> v = p.getList("Values");
			return new FieldDataResult(v.isEmpty() ? "All" : String.join(", ", v));
		});
	}

	@Override
	public Result getLicenseInfo() {
		return run(null, null, x -> {
			KVMapDef m = new KVMapDef();
			m.putAll(HttpUtil.getHttpRptServer().getLicenseInfo());
			return m;
		});
	}

	/**
	 * @return {"location": its column, "locations": the values, "measures": the measure columns, "values": one list
	 *         per location}
	 */
	@Override
	public Result getGoogleMapData(ID reportID, ID channelID, String compName, String dcName, AdapterInfo req) {
		return run(reportID, channelID, e -> {
			Grid g = DataEngine.getData(comp(e, name(compName, dcName)));
			JSONArray locations = new JSONArray(), values = new JSONArray();
			for (Object[] row : g.getRows()) {
				locations.put(row[0]);
				values.put(new JSONArray(Arrays.asList(row).subList(1, row.length)));
			}
			JSONObject json = new JSONObject().put("location", g.getColumns().get(0)).put("locations", locations);
			return GMapDataResult.parse(json.put("measures", g.getColumns().subList(1, g.getColumns().size())).put("values", values));
		});
	}
}
