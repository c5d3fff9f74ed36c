package app.buds.listener;

import com.torlavio.pro.freebudsassistent.service.RemoteLogUpdateWorker;

import java.io.File;

/**
 * Deletes the file once the success callback fires; a failed delete goes unnoticed.
 */
public final class FileDeleteListener<TResult> implements k.c.a.b.k.g {
    public final File file;
    public final RemoteLogUpdateWorker worker;

    @Override // k.c.a.b.k.g
    public void d(Object obj) {
        this.file.delete();
    }

    public FileDeleteListener(RemoteLogUpdateWorker remoteLogUpdateWorker, File file) {
        this.worker = remoteLogUpdateWorker;
        this.file = file;
    }
}
