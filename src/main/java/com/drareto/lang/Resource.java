package com.drareto.lang;

/**
 * A language's string table (ResourceHI, ResourceEN): the screens read it with get, the menu
 * with lookup.
 */
public interface Resource {

	public Object get(Object key);

	public Object lookup(String key);
}
