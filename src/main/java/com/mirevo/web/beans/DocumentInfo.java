package com.mirevo.web.beans;

import com.mirevo.web.util.ID;
import com.mirevo.web.util.json.JSONObjectable;

import java.io.Serializable;

/**
 * A summary of one saved document tag.
 */
public interface DocumentInfo extends JSONObjectable, Serializable {

	ID getId();
}
