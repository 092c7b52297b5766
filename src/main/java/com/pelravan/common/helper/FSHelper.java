/*
 * Hadoop and local file-system utilities, all static: creating, opening and deleting files,
 * listing statuses, and walking a directory tree to collect the directories that directly hold
 * files. The walkers getLeafDirs and getSubDirs share one pattern: a public method makes an empty
 * list and a recursive helper appends each directory path once. The helper skips entries whose
 * names begin with a dot, an underscore or bt4. getInputPath sits on top of the walkers and turns
 * the collected list into a comma-separated input path chosen by the ifc, ifco and ifd parameters.
 */
package com.pelravan.common.helper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FSDataInputStream;
import org.apache.hadoop.fs.FSDataOutputStream;
import org.apache.hadoop.fs.FileStatus;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.fs.PathFilter;

public class FSHelper {

    /**
     * Shared instance returned by getInstance; the methods are static, so calls made through it
     * behave like calls on the class.
     */
    private static FSHelper _fsHelper = new FSHelper();
    private int levelMax = 100;

    public static FSHelper getInstance() {
        return _fsHelper;
    }

    /**
     * Uses the default file system from conf; the caller owns the returned stream and must close
     * it.
     */
    public static FSDataOutputStream createFile(Configuration conf, String filePath)
            throws IOException {
        FileSystem fs = FileSystem.get(conf);
        Path path = new Path(filePath);

        FSDataOutputStream ops = fs.create(path);

        return ops;

    }

    public static void deleteDirectory(String target, Configuration conf)
            throws IOException {
        // The hdfs flag defaults to true here, so a configuration without it takes the Hadoop
        // branch; only an explicit false deletes through java.io.File.
        if (!conf.getBoolean("hdfs", true)) {// in local format
            File file = new File(target);
            if (file.exists()) {
                deleteDirectory(file);
            }
        } else {// hdfs
            deleteDirectory(new Path(target), conf);
        }
    }

    /**
     * Deletes depth-first because a directory must be empty before File.delete can remove it. The
     * target may also be a plain file, which is simply deleted.
     */
    public static void deleteDirectory(File target) throws IOException {
        File[] files = target.isDirectory() ? target.listFiles() : new File[0];
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                deleteDirectory(files[i]);
            } else {
                files[i].delete();
            }
        }

        target.delete();
    }

    /**
     * Delegates to deleteDir, which resolves the file system from the path itself.
     */
    public static void deleteDirectory(Path target, Configuration conf)
            throws IOException {

        deleteDir(target, conf);
    }
    
    

    public static void deleteDir(String input_dir, Configuration conf)
            throws IOException {
        Path input_path = new Path(input_dir);
        deleteDir(input_path, conf);
    }

    public static void deleteDir(Path inputpath, Configuration conf)
            throws IOException {
        // Taking the file system from the path's URI lets a fully qualified path with its own
        // scheme be deleted on that file system instead of conf's default.
        FileSystem fs = FileSystem.get(inputpath.toUri(), conf);
        // A missing path is a silent no-op; an existing one is removed recursively, so a directory
        // goes with all its contents.
        if (fs.exists(inputpath)) {
            fs.delete(inputpath, true);
            System.out.println("delete folder/file " + inputpath);
        }
    }

    /**
     * Although it takes one target string, it accepts a comma-separated list of roots and returns
     * the filtered listing of each, as getSubDirectoryFiles does.
     */
    public static FileStatus[] getFileStatus(String target, Configuration conf)
            throws IOException {
        return getSubDirectoryFiles(conf, target);
    }

    public static List<String> getLeafDirs(Configuration conf, String rootDir)
            throws IOException {
        // Hidden directories are not descended into, and hidden files do not cause their parent to
        // be recorded.
        return getLeafDirs(conf, rootDir, new PathFilter() {
            public boolean accept(Path path) {
                if (path.getName().startsWith("."))
                    return false;
                if (path.getName().startsWith(".."))
                    return false;
                if (path.getName().startsWith("_"))
                    return false;
                if (path.getName().startsWith("bt4"))
                    return false;
                return true;
            }
        });

    }

    public static List<String> getLeafDirs(Configuration conf,
            String rootDir, PathFilter filter) throws IOException {

        ArrayList<String> list = new ArrayList<String>();
        getLeafDirs(conf, rootDir, filter, list);
        return list;
    }

    /**
     * Appends to fileList the parent directory of the first newly seen file in each directory,
     * descending into subdirectories as they appear in listing order. Example: if root lists sub/
     * before a.txt, sub is walked first and root is then recorded from a.txt.
     */
    static void getLeafDirs(Configuration conf, String rootDir,
            PathFilter filter, List<String> fileList) throws IOException {
        Path rootPath = new Path(rootDir);
        FileSystem fs = FileSystem.get(conf);
        // Each call uses conf's default file system, so rootDir is resolved against it.
        FileStatus[] fsstatus = fs.listStatus(rootPath, filter);
        for (int i = 0; i < fsstatus.length; i++) {
            FileStatus fst = fsstatus[i];
            String name = fst.getPath().toString();
            if (fst.isDir()) {
                getLeafDirs(conf, name, filter, fileList);
            }
            else {
                // The name is a full path string, so cutting at the last slash yields the
                // containing directory, e.g. /in/d1/part-0 gives /in/d1.
                int pos = name.lastIndexOf('/');
                if (pos > -1) {
                    String path = name.substring(0, pos);
                    if (!fileList.contains(path)) {
                        fileList.add(path);
                        // After a new directory is recorded the loop stops, so entries listed
                        // after that file in the same directory, including further subdirectories,
                        // are not visited; a file whose parent is already in the list does not
                        // stop the loop.
                        break;
                    }
                }
            }
        }

    }

    /**
     * Same name filter as getLeafDirs, but recursion is cut off after depthMax levels.
     */
    public static List<String> getSubDirs(Configuration conf, String rootDir, int depthMax)
            throws IOException {
        return getSubDirs(conf, rootDir, new PathFilter() {
            public boolean accept(Path path) {
                if (path.getName().startsWith("."))
                    return false;
                if (path.getName().startsWith(".."))
                    return false;
                if (path.getName().startsWith("_"))
                    return false;
                if (path.getName().startsWith("bt4"))
                    return false;
                return true;
            }
        }, depthMax);
    }

    public static List<String> getSubDirs(Configuration conf, String rootDir, PathFilter filter, int levelMax)
            throws IOException {
        ArrayList<String> list = new ArrayList<String>();
        getSubDirs(conf, rootDir, filter, list, 0, levelMax);
        return list;
    }
    /**
     * depth counts the levels already entered above rootDir, and the check runs before listing.
     * With depthMax 1 only rootDir is scanned and its subdirectories return at once; with depthMax
     * 2 its children are scanned too. A depthMax of 0 or less gives an empty list.
     */
    static void getSubDirs(Configuration conf, String rootDir, PathFilter filter, List<String> fileList, int depth, int depthMax)
                throws IOException {
        if (depth >= depthMax) 
                return;
        // Incremented before recursing so each child call receives a depth one deeper than this
        // level.
        depth ++;
        Path rootPath = new Path(rootDir);
        FileSystem fs = FileSystem.get(conf);
        FileStatus[] fsstatus = fs.listStatus(rootPath, filter);
        for (int i = 0; i < fsstatus.length; i++) {
            FileStatus fst = fsstatus[i];
            String name = fst.getPath().toString();
            if (fst.isDir()) {
                getSubDirs(conf, name, filter, fileList, depth, depthMax);
            }
            else {
                
                int pos = name.lastIndexOf('/');
                if (pos > -1) {
                    String path = name.substring(0, pos);
                    if (!fileList.contains(path)) {
                        fileList.add(path);
                        break;
                    }
                }
            }
        }

    }

    /**
     * Lists a single level only: no recursion and no collecting of parent paths.
     */
    public static FileStatus[] getSubDirs(Configuration conf,
            String rootDir, PathFilter filter) throws IOException {
         Path rootPath = new Path(rootDir);
         FileSystem fs = FileSystem.get(conf);
         FileStatus[] fsstatus = fs.listStatus(rootPath, filter);
        return fsstatus;
    }

    /**
     * Opens on conf's default file system; the caller owns the returned stream and must close it.
     */
    public static FSDataInputStream openFile(Configuration conf, String filePath)
            throws IOException {

        FileSystem fs = FileSystem.get(conf);
        Path path = new Path(filePath);
        return fs.open(path);

    }

    public static FSDataInputStream openFile(Configuration conf, Path path)
            throws IOException {

        FileSystem fs = FileSystem.get(conf);

        return fs.open(path);

    }

    /**
     * Builds a comma-joined list of input directories under conf's input_path. An ifd above zero
     * bounds the walk through getSubDirs; otherwise getLeafDirs walks the full tree. ifc caps how
     * many list entries are considered, and ifco skips leading ones.
     */
    public static String getInputPath(Configuration conf,
            Hashtable<String, String> params) throws IOException {
        int ifc = 0;// default file count, 0 for all;
        int ifco = 0;// default chunk offset;
        int ifd = 0;// default dir levels, -1 for all;

        String sifc = params.get("ifc");
        if (sifc != null)
            ifc = Integer.parseInt(sifc);

        String sifco = params.get("ifco");
        if (sifco != null)
            ifco = Integer.parseInt(sifco);

        String sifd = params.get("ifd");
        if (sifd != null)
            ifd = Integer.parseInt(sifd);

        String inputPath = "";
        List<String> fileList = null;
        // The root always comes from conf's input_path; params only tune which directories are
        // selected.
        if (ifd > 0) {
        	fileList = getInstance().getSubDirs(conf, conf.get("input_path"), ifd);
        }
        else {
        	fileList = getInstance().getLeafDirs(conf, conf.get("input_path"));
        }

        int size = fileList.size();

        if (size > 0) {
            // ifc applies only when it is smaller than the list; 0, or a value at or above size,
            // keeps every entry.
            if ((ifc > 0) && (ifc < size))
                size = ifc;// actual file number will be ifc - ifco;

            int start = 0;// input file start chunk
            // ifco counts only when it is below the already capped size. Example: 5 dirs, ifc 3,
            // ifco 1 give size 3 and start 1; the loop adds entry 1 and a comma, then entry 2 is
            // appended, yielding two paths.
            if ((ifco > 0) && (ifco < size))
                start = ifco;

            // Each entry before the last gets a trailing comma; the last is appended after the
            // loop, so the result ends without a comma.
            for (int i = start; i < size - 1; i++)
                inputPath += fileList.get(i) + ",";

            inputPath += fileList.get(size - 1);
        }
        else {
            // When no directories are found, input_path is returned unchanged.
            inputPath = conf.get("input_path");
        }
        return inputPath;
    }

    /**
     * Appends the last path segment again as a child, so /cache/model becomes /cache/model/model.
     * A path with no slash, or whose only slash is its first character, is returned unchanged.
     */
    public static String getDistributedCacheFileFullPath(String path) {
        int pos = path.lastIndexOf('/');

        if (pos > 0)
            return path + "/" + path.substring(pos + 1);
        else
            return path;
    }

    /**
     * Used by getSubDirectoryFiles; it hides only names beginning with an underscore or a dot,
     * while the anonymous filters above also hide bt4 names.
     */
    private static class pathfileter implements PathFilter {
        @Override
        public boolean accept(Path path) {
            if (path.getName().startsWith("_")
                    || path.getName().startsWith("."))
                return false;
            else
                return true;

        }
    }

    /**
     * root_dir may name several roots separated by commas. Each becomes a Path, and all are listed
     * in one call, so the result concatenates their filtered entries. A null root_dir raises
     * IOException.
     */
    public static FileStatus[] getSubDirectoryFiles(Configuration conf, String root_dir)
            throws IOException {
        FileSystem fs = FileSystem.get(conf);

        if (root_dir == null) {
            throw new IOException("input dir is null");
        }

        String[] root_dirs = root_dir.split(",");
        Path[] root_paths = new Path[root_dirs.length];
        for (int i = 0; i < root_dirs.length; i++) {
            root_paths[i] = new Path(root_dirs[i]);
        }

        FileStatus[] fs_all = fs.listStatus(root_paths, new pathfileter());
        return fs_all;
    }

    /* test section */
    static void openFSFileTest() {
        // Manual check: lists the files under a fixed path and prints every line of each, closing
        // each stream after reading it.
        try {
            Configuration conf = new Configuration();
            conf.set("fs.default.name", "hdfs://127.0.0.1:9000/");
            String filePath = "/user/root/lookalike/cachefile";

            FileStatus[] files = FSHelper
                    .getFileStatus(filePath, conf);

            for (int i = 0; i < files.length; i++) {
                System.out.println(files[i].getPath());
                FSDataInputStream fs = FSHelper.openFile(conf,
                        files[i].getPath());

                String line = null;
                while ((line = fs.readLine()) != null) {
                    System.out.println(line);
                }
                fs.close();
            }

        } catch (Exception e) {
            System.out.println(e.toString());
        }

    }

    /**
     * Manual check: prints the leaf directories found under a fixed root.
     */
    public static void getFSLeafFileTest() {
        try {
            FSHelper fsHelper = new FSHelper();
            Configuration conf = new Configuration();
            conf.set("fs.default.name", "hdfs://127.0.0.1:9000/");

            String root = "/user/root/lookalike/";

            List<String> files = fsHelper
                    .getLeafDirs(conf, root);

            for (int i = 0; i < files.size(); i++) {
                System.out.println(files.get(i));
            }
        } catch (Exception e) {
            System.out.println(e.toString());
        }

    }

    /**
     * The entry point runs only the leaf-directory check.
     */
    public static void main(String[] args) {
        getFSLeafFileTest();

    }

}
