package permission;

/**
 * State of the storage permission request, read before requesting it.
 */
public class PermissionCompat {
    public static int state;
}
