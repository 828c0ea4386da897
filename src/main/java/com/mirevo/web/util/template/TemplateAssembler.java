/*
 * Parses a UTF-8 template into a tree whose nodes are literal text (String), expressions (String[]
 * of path parts) and regions holding nested bodies, then renders that tree against a tree of
 * ViewLogic. load reads the URL and hands the text to parse; write walks the nodes with render,
 * which asks each ViewLogic for the child of a region to learn its visibility, repeat count and
 * replacement text. Expressions go through eval, which looks the first name up along the ViewLogic
 * parents and follows the rest as properties. render passes the current repetition index down so
 * eval can pick one element of a collection.
 */
package com.mirevo.web.util.template;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Loads templates with named regions {@code <!--{name}-->default<!--{/name}-->} and expressions {@code ${a.b.c}},
 * and renders them with a {@link ViewLogic}.
 */
public final class TemplateAssembler {

	private static final String OPEN = "<!--{";

	private static final String CLOSE = "}-->";

	private TemplateAssembler() {
	}

	public static Templates load(URL url) throws IOException, ParseException {
		if (url == null) {
			throw new FileNotFoundException("template not found");
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = url.openStream()) {
			in.transferTo(out);
		}
		return parse(out.toString(StandardCharsets.UTF_8.name()));
	}

	static Templates parse(String s) throws ParseException {
		List<Object> nodes = new ArrayList<>();
		Deque<Templates.Region> open = new ArrayDeque<>();
		List<Object> current = nodes;
		int i = 0;
		while (i < s.length()) {
			int r = s.indexOf(OPEN, i);
			int e = s.indexOf("${", i);
			// next is the nearer of the two markers that exist, or -1 when neither is left: r=10,
			// e=4 gives 4.
			int next = r < 0 ? e : e < 0 ? r : Math.min(r, e);
			if (next < 0) {
				current.add(s.substring(i));
				break;
			}
			if (next > i) {
				current.add(s.substring(i, next));
			}
			if (next == r) {
				int end = s.indexOf(CLOSE, r + OPEN.length());
				if (end < 0) {
					throw new ParseException("unclosed region marker", r);
				}
				String name = s.substring(r + OPEN.length(), end);
				if (name.startsWith("/")) {
					// A closing marker must name the innermost open region; after the pop, text
					// goes back to the enclosing body, or to the top list.
					if (open.isEmpty() || !open.peek().name.equals(name.substring(1))) {
						throw new ParseException("unexpected end of region " + name.substring(1), r);
					}
					open.pop();
					current = open.isEmpty() ? nodes : open.peek().body;
				} else {
					Templates.Region region = new Templates.Region(name, new ArrayList<>());
					current.add(region);
					open.push(region);
					current = region.body;
				}
				i = end + CLOSE.length();
			} else {
				int end = s.indexOf('}', e + 2);
				if (end < 0) {
					throw new ParseException("unclosed expression", e);
				}
				// The limit -1 keeps empty parts, so "${a.}" gives ["a", ""]; property then skips
				// the getter lookup for "".
				current.add(s.substring(e + 2, end).split("\\.", -1));
				i = end + 1;
			}
		}
		// A region still open at the end makes the whole template invalid.
		if (!open.isEmpty()) {
			throw new ParseException("unclosed region " + open.peek().name, s.length());
		}
		return new Templates(nodes);
	}

	public static ViewLogic createViewLogic(Templates t) {
		return new ViewLogic(t.nodes, null, null);
	}

	public static void write(Writer w, Templates t, ViewLogic root) throws IOException {
		render(w, t.nodes, root, -1);
		w.flush();
	}

	/** index: the current repetition of the innermost iterated region around these nodes, or -1. */
	private static void render(Writer w, List<Object> nodes, ViewLogic vl, int index) throws IOException {
		for (Object n : nodes) {
			if (n instanceof String) {
				w.write((String) n);
			} else if (n instanceof String[]) {
				Object v = eval((String[]) n, vl, index);
				w.write(v == null ? "" : String.valueOf(v));
			} else {
				Templates.Region r = (Templates.Region) n;
				ViewLogic c = vl.child(r);
				if (!c.visible) {
					continue;
				}
				// With a value, that text replaces the body on each repetition; only an iterated
				// region passes its own i down, others keep the outer index.
				for (int i = 0; i < c.iterations; i++) {
					if (c.value != null) {
						w.write(c.value);
					} else {
						render(w, r.body, c, c.iterated ? i : index);
					}
				}
			}
		}
	}

	private static Object eval(String[] parts, ViewLogic vl, int index) {
		Object v = null;
		// The nearest context holding the key wins, even when its value is null.
		for (ViewLogic x = vl; x != null; x = x.parent) {
			if (x.context.containsKey(parts[0])) {
				v = x.context.get(parts[0]);
				break;
			}
		}
		boolean picked = index < 0;
		for (int i = 1; v != null; i++) {
			// With an index, the first collection or array met on the path is replaced by its
			// element, once per path: ${rows.name} at repetition 2 reads the name of rows' third
			// element.
			if (!picked && (v instanceof Collection || v.getClass().isArray())) {
				v = element(v, index);
				picked = true;
			}
			if (i == parts.length || v == null) {
				break;
			}
			v = property(v, parts[i]);
		}
		return v;
	}

	/** The element of the current repetition: of the first collection or array met along the path. */
	private static Object element(Object v, int index) {
		if (v.getClass().isArray()) {
			// An index past the end gives null, which ends the path and renders as "".
			return index < Array.getLength(v) ? Array.get(v, index) : null;
		}
		Iterator<?> it = ((Collection<?>) v).iterator();
		for (int i = 0; i < index && it.hasNext(); i++) {
			it.next();
		}
		return it.hasNext() ? it.next() : null;
	}

	/** A public field, then getX()/isX(), then Map.get, then a public get(String). Missing gives null. */
	private static Object property(Object o, String name) {
		Class<?> c = o.getClass();
		try {
			Field f = c.getField(name);
			f.trySetAccessible();
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			// next way
		}
		if (!name.isEmpty()) {
			String cap = Character.toUpperCase(name.charAt(0)) + name.substring(1);
			for (String prefix : new String[] { "get", "is" }) {
				try {
					// InvocationTargetException is a ReflectiveOperationException too, so a getter
					// that throws falls through to the next way.
					return invoke(c.getMethod(prefix + cap), o);
				} catch (ReflectiveOperationException e) {
					// next way
				}
			}
		}
		// Maps come after fields and getters, so on a Map the key "empty" yields isEmpty() instead
		// of the entry.
		if (o instanceof Map) {
			return ((Map<?, ?>) o).get(name);
		}
		try {
			return invoke(c.getMethod("get", String.class), o, name);
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}

	private static Object invoke(Method m, Object o, Object... args) throws ReflectiveOperationException {
		m.trySetAccessible();
		return m.invoke(o, args);
	}
}
