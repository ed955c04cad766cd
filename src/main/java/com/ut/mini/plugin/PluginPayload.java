package com.ut.mini.plugin;

/**
 * By default every plugin gets the same payload. Subclasses override these methods to filter or
 * tailor it per plugin.
 */
public abstract class PluginPayload {
  private Object payload;

  public boolean isEnabledFor(UTPlugin plugin)
  {
    return true;
  }

  public Object getPayloadFor(UTPlugin plugin) {
    return this.payload;
  }
}
