package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

/**
 * A document inside a granted SAF folder tree: androidx DocumentFile, with the context and uri it
 * was made from.
 */
public final class SafDocument {
    public final Context context;
    public final Uri uri;
    public final DocumentFile file;

    /** kind: the caller's code for a document of a tree (2). */
    public SafDocument(int kind, Context context, Uri uri) {
        // kind is not kept; file is the tree root exactly as fromTreeUri returns it.
        this(context, uri, DocumentFile.fromTreeUri(context, uri));
    }

    private SafDocument(Context context, Uri uri, DocumentFile file) {
        this.context = context;
        this.uri = uri;
        this.file = file;
    }

    private SafDocument wrap(DocumentFile found) {
        // Children keep the parent's context and their own uri; a null child stays null.
        return found == null ? null : new SafDocument(context, found.getUri(), found);
    }

    /** The tree granted at treeUri, as DocumentFile.fromTreeUri gives it. */
    public static SafDocument fromUri(Context context, Uri treeUri) {
        DocumentFile root = DocumentFile.fromTreeUri(context, treeUri);
        // Null when the tree cannot be opened, and uri is the root document's uri rather than
        // treeUri.
        return root == null ? null : new SafDocument(context, root.getUri(), root);
    }

    public SafDocument findFile(String name) {
        return wrap(file.findFile(name));
    }

    public SafDocument createDirectory(String name) {
        // Null when the provider cannot create the folder.
        return wrap(file.createDirectory(name));
    }

    public boolean delete() {
        return file.delete();
    }

    /** The display name of this document (of the tree's root for a tree). */
    public String getRootName() {
        return file.getName();
    }
}
