package WelmeTec;

// The connection's file helper, kept in its context under "fileutil".
public class FileUtil {
}
