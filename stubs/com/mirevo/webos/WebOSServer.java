package com.mirevo.webos;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObject;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.WebOSService;
import com.mirevo.web.beans.ImageDef;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.ResourceExt;
import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.modules.webreport.service.FileServiceImpl;
import com.mirevo.web.util.ID;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import jet.JException;
import jet.server.service.ServiceEnv;

/**
 * Stand-in for the web-desktop (WebOS) server of the report server. It keeps user processes in memory, serves the
 * files under the report home (virtual paths "/a/b", help paths "/help/..." included, map under it; nothing outside
 * it is served), and answers the module actions that the web tier sends: module "dash" (GetLastSessionAction,
 * CreateDashboardAction, OpenDashboardAction, SetActiveDSBAction, InsertImageAction) and module "component"
 * (GetComponentAction, GetTableDataAction), over in-memory {@link Dashboard}s. Any other action gets 524289.
 */
public class WebOSServer extends FileServiceImpl implements WebOSService {

	/** A process: its user, its open dashboards by dsbid, and the active one. */
	private static final class Proc {

		final String user;

		final Map<String, Dashboard> open = new LinkedHashMap<String, Dashboard>();

		String active;

		Proc(String user) {
			this.user = user;
		}
	}

	/** The dashboards of a user by path, and what the user's latest process had open. */
	private static final class Desk {

		final Map<String, Dashboard> dashboards = new LinkedHashMap<String, Dashboard>();

		ResourceExt lastSession = new ResourceExt();
	}

	private File home;

	private final AtomicInteger ids = new AtomicInteger();

	private final Map<ID, Proc> procs = new HashMap<ID, Proc>();

	private final Map<String, Desk> desks = new HashMap<String, Desk>();

	@Override
	public void init(ServiceEnv env) throws JException {
		super.init(env);
		try {
			home = new File(env.getHomePath()).getCanonicalFile();
		} catch (IOException e) {
			throw new JException(env.getHomePath(), e);
		}
	}

	@Override
	public String getType() {
		return "WebOS";
	}

	// processes

	@Override
	public synchronized ID login(UserInfo user) {
		ID pid = new ID("p" + ids.incrementAndGet());
		procs.put(pid, new Proc(user.getUserID()));
		desks.putIfAbsent(user.getUserID(), new Desk());
		return pid;
	}

	@Override
	public synchronized void logout(ID pid) {
		procs.remove(pid);
	}

	/**
	 * @return the result of the module action, or a failed result: 524307 for a process that is not (or no longer)
	 *         running, 524289 for an action the module does not have
	 */
	@Override
	public synchronized ActionResult doAction(ID pid, String moduleName, ActionParameter ap) {
		try {
			Proc p = pid == null ? null : procs.get(pid);
			if (p == null) {
				throw new WRException(524307, "process " + pid);
			}
			return new ActionResultImpl(run(p, desks.get(p.user), moduleName + "/" + ap.getActionName(), ap));
		} catch (WRException e) {
			return new ActionResultImpl(e);
		}
	}

	private ResultObject run(Proc p, Desk desk, String action, ActionParameter ap) {
		switch (action) {
		case "dash/GetLastSessionAction":
			return desk.lastSession;
		case "dash/CreateDashboardAction": {
			String name = "Dashboard" + (desk.dashboards.size() + 1);
			Dashboard d = new Dashboard("/dashboards/" + p.user + "/" + name, name);
			desk.dashboards.put(d.path, d);
			return open(p, desk, d);
		}
		case "dash/OpenDashboardAction": {
			String path = resource(ap.getParameter("jrd_dsbres")).getPath();
			Dashboard d = desk.dashboards.get(path);
			if (d == null) {
				throw new WRException(65538, path);
			}
			return open(p, desk, d);
		}
		case "dash/SetActiveDSBAction": {
			Dashboard d = dashboard(p, ap);
			p.active = (String) ap.getParameter("jrd_dsbid");
			remember(p, desk);
			return d.toDef(p.active);
		}
		case "dash/InsertImageAction": {
			JSONObject def = json(ap.getParameter("jrd_objdef"));
			JSONObject comp = new JSONObject().put("image", def);
			if (ImageDef.parse(def).getType() == 0) {
				String path = "/" + p.user + "/" + ImageDef.parse(def).getImageName();
				if (!exists(path)) {
					throw new WRException(65538, path);
				}
				comp.put("path", path);
			}
			return WebRptObject.parse(dashboard(p, ap).add("Image", comp));
		}
		case "component/GetComponentAction":
			return WebRptObject.parse(component(p, ap));
		case "component/GetTableDataAction": {
			JSONObject page = json(ap.getParameter("jrd_objdef"));
			return Dashboard.rows(component(p, ap), page.optInt("rowPos", 0), page.optInt("rowCnt", -1));
		}
		default:
			throw new WRException(524289, action);
		}
	}

	/**
	 * Opens the dashboard in the process (once: an open one keeps its dsbid) and makes it the active one.
	 */
	private ResultObject open(Proc p, Desk desk, Dashboard d) {
		String dsbid = null;
		for (Map.Entry<String, Dashboard> e : p.open.entrySet()) {
			dsbid = e.getValue() == d ? e.getKey() : dsbid;
		}
		if (dsbid == null) {
			dsbid = "dsb" + ids.incrementAndGet();
			p.open.put(dsbid, d);
		}
		p.active = dsbid;
		remember(p, desk);
		return d.toDef(dsbid);
	}

	/**
	 * Keeps the process's open dashboards and active index as the user's last session.
	 */
	private static void remember(Proc p, Desk desk) {
		JSONArray resources = new JSONArray();
		for (Dashboard d : p.open.values()) {
			resources.put(new JSONObject().put("path", d.path));
		}
		int active = Arrays.asList(p.open.keySet().toArray()).indexOf(p.active);
		desk.lastSession = ResourceExt.parse(new JSONObject().put("resources", resources).put("activeIndex", active));
	}

	/**
	 * @return the open dashboard named by jrd_dsbid, or the active one without it
	 */
	private static Dashboard dashboard(Proc p, ActionParameter ap) {
		String dsbid = (String) ap.getParameter("jrd_dsbid");
		Dashboard d = p.open.get(dsbid != null ? dsbid : p.active);
		if (d == null) {
			throw new WRException(65538, "dashboard " + dsbid);
		}
		return d;
	}

	private static JSONObject component(Proc p, ActionParameter ap) {
		return dashboard(p, ap).component((String) ap.getParameter("jrd_lcid"), (String) ap.getParameter("jrd_comp"));
	}

	private static ResourceDef resource(Object value) {
		if (value instanceof ResourceDef) {
			return (ResourceDef) value;
		}
		return ResourceDef.parse(json(value));
	}

	/**
	 * @return the JSON object given as such or as text; 524293 without one, 196610 for text that is not one
	 */
	private static JSONObject json(Object value) {
		if (value instanceof JSONObject) {
			return (JSONObject) value;
		}
		if (value == null) {
			throw new WRException(524293, "jrd_objdef");
		}
		try {
			return new JSONObject(value.toString());
		} catch (JSONException e) {
			throw new WRException(196610, e);
		}
	}

	// files

	/**
	 * @return the file under the report home: the path itself when it is a real path there, else the path taken
	 *         under the home
	 * @throws FileNotFoundException for a path that leads outside the home
	 */
	private File resolve(String path) throws FileNotFoundException {
		try {
			File f = new File(path).getCanonicalFile();
			return inside(f) ? f : under(home, path);
		} catch (IOException | WRException e) {
			throw new FileNotFoundException(path);
		}
	}

	private boolean inside(File f) {
		return f.getPath().startsWith(home.getPath() + File.separator);
	}

	/**
	 * @throws WRException 65538 for a path outside the report home
	 */
	@Override
	public String getRealPath(String path) {
		try {
			return resolve(path).getPath();
		} catch (FileNotFoundException e) {
			throw new WRException(65538, path);
		}
	}

	@Override
	public boolean exists(String path) {
		try {
			return resolve(path).exists();
		} catch (FileNotFoundException e) {
			return false;
		}
	}

	/**
	 * Opens the file under the report home; the handles are those of the file service.
	 */
	@Override
	public Handle open(String path, String mode) throws FileNotFoundException {
		return super.open(resolve(path).getPath(), mode);
	}
}
