package com.mirevo.web;

import java.io.Serializable;

/**
 * What a service returns inside a {@link Result}: every such bean implements it.
 */
public interface ResultObject extends Serializable {
}
