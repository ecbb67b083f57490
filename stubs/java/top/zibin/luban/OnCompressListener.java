package top.zibin.luban;

import java.io.File;

/**
 * STAND-IN for Luban's listener (see Luban). Called on the main thread.
 */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
