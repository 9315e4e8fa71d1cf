package com.renbevia.networker;

public final class R
{
  public static final class array {
    public static final int gender = 2131361800;
    public static final int swarm_code_info = 2131361795;
    public static final int swarm_codes = 2131361798;
    public static final int swarm_exception_indexes = 2131361799;
    public static final int swarm_exceptions = 2131361796;
    public static final int basalt_exception_indexes = 2131361797;
    public static final int basalt_exceptions = 2131361794;
  }

  public static final class string {
    public static final int app_name = 2131296706;
  }
}
