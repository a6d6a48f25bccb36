package app.galbevo.luckywukong;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * Name begins with the application id, including its flavor suffix.
     */
    public static final String C2D_MESSAGE = "app.galbevo.luckywukong.fb.permission.C2D_MESSAGE";
  }
}
