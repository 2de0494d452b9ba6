// Stand-in for the Qiniu 6.x SDK's com.qiniu.rs.PutExtra (old IO/PutExtra API, not served): upload options.
package com.qiniu.rs;

import java.util.HashMap;

public class PutExtra {
    public int checkCrc;
    public HashMap<String, String> params = new HashMap<>();
}
