package com.valrario.android.util;

/**
 * What an Acp request asks for, and the hash code of the activity that asks.
 */
public class AcpOptions {

    private String[] mPermissions;
    private int mRequestActivtyHashCode;

    private AcpOptions(Builder builder) {
        mPermissions = builder.mPermissions;
        mRequestActivtyHashCode = builder.mRequestActivtyHashCode;
    }

    String[] getPermissions() {
        return mPermissions;
    }

    public static class Builder {
        private String[] mPermissions = new String[0];
        private int mRequestActivtyHashCode;

        public Builder setPermissions(String... permissions) {
            mPermissions = permissions;
            return this;
        }

        public Builder setRequestActivtyHashCode(int hashCode) {
            mRequestActivtyHashCode = hashCode;
            return this;
        }

        public AcpOptions build() {
            return new AcpOptions(this);
        }
    }
}
