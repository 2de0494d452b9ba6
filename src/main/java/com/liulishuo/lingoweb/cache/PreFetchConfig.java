/*
 * Holds the parsed prefetch configuration: a list of PreFetchPackage entries, each with a package
 * id, its version, an optional md5 and the URL prefixes it can serve. Both classes are
 * Serializable, so a whole config can be stored and restored. PreFetchPackage compares by value
 * over all four fields.
 */
package com.liulishuo.lingoweb.cache;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PreFetchConfig implements Serializable {

    private ArrayList<PreFetchPackage> packages;

    public PreFetchConfig(List<PreFetchPackage> packages) {
        // The list is copied, so later changes to the caller's list do not reach this config; the
        // package objects themselves are shared.
        this.packages = new ArrayList<>(packages);
    }

    /**
     * Returns the live list, so changes made through it alter this config.
     */
    public ArrayList<PreFetchPackage> getPackages() {
        return this.packages;
    }

    /**
     * A linear scan returns the first entry with this pid, or null when none matches; with
     * duplicate pids, later entries are never returned.
     */
    public PreFetchPackage getPackage(int pid) {
        for (PreFetchPackage preFetchPackage : packages) {
            if (preFetchPackage.getPid() == pid) {
                return preFetchPackage;
            }
        }
        return null;
    }

    public static class PreFetchPackage implements Serializable {
        private int pid;
        private String version;
        private String md5;
        private String[] offlinePaths;

        public PreFetchPackage(int pid, String version, String md5, String[] offlinePaths) {
            this.pid = pid;
            this.version = version;
            this.md5 = md5;
            this.offlinePaths = offlinePaths;
        }

        public int getPid() {
            return this.pid;
        }

        public String getMd5() {
            return this.md5;
        }

        public String getVersion() {
            return this.version;
        }

        /**
         * Prefix match against each offline path: with path /course, both /course/1 and /courses
         * match. An empty path list always gives false.
         */
        public boolean isSupport(@NonNull String url) {
            for (String path : offlinePaths) {
                if (url.startsWith(path)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * pid 12 with version 3.0 gives 12_3.0; a null version gives 12_null.
         */
        public String getFilename() {
            return String.format("%d_%s", pid, version);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PreFetchPackage that = (PreFetchPackage) o;

            if (pid != that.pid) return false;
            if (version != null ? !version.equals(that.version) : that.version != null)
                return false;
            if (md5 != null ? !md5.equals(that.md5) : that.md5 != null) return false;
            // Arrays.equals compares the path arrays by content, matching the Arrays.hashCode used
            // below.
            return Arrays.equals(offlinePaths, that.offlinePaths);
        }

        @Override
        public int hashCode() {
            int result = pid;
            result = 31 * result + (version != null ? version.hashCode() : 0);
            result = 31 * result + (md5 != null ? md5.hashCode() : 0);
            result = 31 * result + Arrays.hashCode(offlinePaths);
            return result;
        }

        @Override
        public String toString() {
            return "PreFetchPackage{" +
                    "pid=" + pid +
                    ", version='" + version + '\'' +
                    ", md5='" + md5 + '\'' +
                    ", offlinePaths=" + Arrays.toString(offlinePaths) +
                    '}';
        }
    }
}
