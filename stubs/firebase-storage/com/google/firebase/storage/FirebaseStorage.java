/*
 * Stand-in for com.google.firebase:firebase-storage, which no registry here serves. It keeps only
 * the members that RemoteLogUpdateWorker calls, and stores each upload as a file under a local
 * folder: the system property firebase.storage.dir, by default firebase-storage under java.io.tmpdir.
 */
package com.google.firebase.storage;

import java.io.File;

public final class FirebaseStorage {
    private static FirebaseStorage instance;

    private final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    /**
     * Needs no FirebaseApp, unlike Firebase's getInstance, which throws when no default app was
     * initialized.
     */
    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage(new File(System.getProperty("firebase.storage.dir",
                    new File(System.getProperty("java.io.tmpdir"), "firebase-storage").getPath())));
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(root);
    }
}
