/*
 * Stand-in for com.google.firebase:firebase-storage (see FirebaseStorage): a reference is a path
 * under the local storage folder, and putStream copies the stream into the file at that path.
 */
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StorageReference {
    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public StorageReference child(String path) {
        return new StorageReference(new File(file, path));
    }

    // The copy is done before the task is returned; the task fails with the exception that
    // stopped it. The stream is closed either way, as the real upload does.
    public Task<Void> putStream(InputStream stream) {
        try (InputStream in = stream) {
            File folder = file.getParentFile();
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("can't create " + folder);
            }
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                }
            }
            // A finished plain Task with a null result, where Firebase returns an UploadTask that
            // completes later with a TaskSnapshot.
            return Tasks.forResult(null);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }
}
