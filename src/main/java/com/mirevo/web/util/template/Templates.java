package com.mirevo.web.util.template;

import java.util.List;

/**
 * The parsed, immutable form of one template: text, {@code ${a.b}} expressions and named regions. It may be shared
 * between renderings; the per-rendering state lives in {@link ViewLogic}.
 */
public final class Templates {

	/** The top-level nodes: a String is text, a String[] the parts of an expression, a Region a named region. */
	final List<Object> nodes;

	Templates(List<Object> nodes) {
		this.nodes = nodes;
	}

	/** A named region {@code <!--{name}-->body<!--{/name}-->}. */
	static final class Region {

		final String name;

		final List<Object> body;

		Region(String name, List<Object> body) {
			this.name = name;
			this.body = body;
		}
	}
}
