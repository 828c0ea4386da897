package com.mirevo.web.vfs;

import java.io.InputStream;

/**
 * A node whose content comes from a provider.
 */
public class StreamFile extends VFile {

	private final InputStreamProvider provider;

	/**
	 * @param contentType not kept (callers give null)
	 */
	public StreamFile(VFile parent, String name, InputStreamProvider provider, String contentType) {
		super(parent, name);
		this.provider = provider;
	}

	public InputStream in() {
		return provider.getInputStream();
	}

	/**
	 * Also destroys the provider.
	 */
	@Override
	public void destroy() {
		provider.destroy();
		super.destroy();
	}
}
