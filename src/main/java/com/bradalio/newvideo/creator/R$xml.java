/*
 * Holds integer identifiers for XML resources, which Android code passes to resource lookups to
 * load the matching XML file.
 */
package com.bradalio.newvideo.creator;

public final class R$xml {
  public static final int file_paths = 0x7f120000;

  public static final int network_security_config = 0x7f120002;

  public static final int remote_config_defaults = 0x7f120004;

  public static final int standalone_badge = 0x7f120005;

  public static final int standalone_badge_gravity_bottom_end = 0x7f120006;

  public static final int standalone_badge_gravity_bottom_start = 0x7f120007;

  public static final int standalone_badge_gravity_top_start = 0x7f120008;

  /**
   * These are compile-time constants, so referencing code inlines each number and must be
   * recompiled if a value changes.
   */
  public static final int util_code_provider_paths = 0x7f12000a;
}
