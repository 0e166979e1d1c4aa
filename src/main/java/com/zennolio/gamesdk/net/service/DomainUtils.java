/*
 * Stores a list of domain strings in a file named "xinxinDomain.ini" using Java object
 * serialization, and reads it back through the class filter in DOMAIN_LIST_CLASSES. The static
 * block fixes the directory and the file once per process, and both methods depend on that choice.
 * Read and write failures are logged and swallowed rather than thrown.
 */
package com.zennolio.gamesdk.net.service;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.permissions.PermissionUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DomainUtils {
    private static File mDirFile;
    private static File mFile;

    /**
     * Exact binary class names the reader may resolve; any other class in the stream aborts the
     * read.
     */
    private static final Set<String> DOMAIN_LIST_CLASSES = new HashSet<String>(Arrays.asList(
            "java.util.ArrayList",
            "java.util.LinkedList",
            "java.util.Arrays$ArrayList",
            "java.lang.String",
            "[Ljava.lang.String;",
            "[Ljava.lang.Object;"));

    static {
        // A true result selects the app's internal files directory; otherwise the file goes in a
        // folder named after the package on external storage.
        if (PermissionUtil.checkNeedStoragePermission()) {
            mDirFile = XXSDKContext.getContext().getFilesDir();
            mFile = new File(XXSDKContext.getContext().getFilesDir() + File.separator + "xinxinDomain.ini");
        } else {
            String cachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + XXSDKContext.getContext().getPackageName();
            mDirFile = new File(cachePath);
            mFile = new File(cachePath + "/xinxinDomain.ini");
        }
    }

    @SuppressWarnings("unchecked")
    public static List<String> getDomainUrls(Context context) {
        if (!mDirFile.exists()) {
            return new ArrayList<String>();
        }
        try (FileInputStream fis = new FileInputStream(mFile)) {
            ObjectInputStream ois = new ObjectInputStream(fis) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    // Checked for every class descriptor, element types included, so a stored list
                    // holding anything but strings or the listed containers fails here and the
                    // catch returns an empty list.
                    if (!DOMAIN_LIST_CLASSES.contains(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "unexpected class in domain list");
                    }
                    return super.resolveClass(desc);
                }
            };
            List<String> list = (List<String>) ois.readObject();
            fis.close();
            ois.close();
            return list;
        } catch (Exception e) {
            Log.e("xinxin", String.valueOf(e.getMessage()));
            return new ArrayList<String>();
        }
    }

    public static void setDomainUrls(Context context, List<String> domainUrls) {
        try {
            if (!mDirFile.exists()) {
                mDirFile.mkdirs();
                // The file is pre-created only when the directory was missing too; otherwise the
                // stream below creates or truncates it.
                if (!mFile.exists()) {
                    mFile.createNewFile();
                }
            }
            FileOutputStream fos = new FileOutputStream(mFile);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            // Overwrites the whole file; reading it back succeeds only if the passed list's class
            // is in DOMAIN_LIST_CLASSES, such as ArrayList or LinkedList.
            oos.writeObject(domainUrls);
            fos.close();
            oos.close();
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }
}
