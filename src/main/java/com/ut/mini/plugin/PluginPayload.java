package com.ut.mini.plugin;

/**
 * By default every plugin gets the same payload, which the subclass sets. Subclasses override these
 * methods to filter or tailor it per plugin.
 */
public abstract class PluginPayload {
  protected Object payload;

  public boolean isEnabledFor(UTPlugin plugin)
  {
    return true;
  }

  public Object getPayloadFor(UTPlugin plugin) {
    return this.payload;
  }
}
