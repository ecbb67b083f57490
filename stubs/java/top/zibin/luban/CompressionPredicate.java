package top.zibin.luban;

/**
 * STAND-IN for Luban's filter (see Luban): whether to handle the file at {@code path}.
 */
public interface CompressionPredicate {

    boolean apply(String path);
}
