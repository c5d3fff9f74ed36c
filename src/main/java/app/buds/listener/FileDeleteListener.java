/*
 * Deletes a local file once a Play Services task succeeds. The task's result is ignored, and so is
 * the boolean returned by the delete.
 */
package app.buds.listener;

import com.torlavio.pro.freebudsassistent.service.RemoteLogUpdateWorker;

import java.io.File;

public final class FileDeleteListener<TResult> implements com.google.android.gms.tasks.OnSuccessListener {
    public final File file;
    public final RemoteLogUpdateWorker worker;

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public void onSuccess(Object obj) {
        this.file.delete();
    }

    public FileDeleteListener(RemoteLogUpdateWorker remoteLogUpdateWorker, File file) {
        this.worker = remoteLogUpdateWorker;
        this.file = file;
    }
}
