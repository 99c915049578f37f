// Stand-in for OkGo 3's CacheMode: the global cache policy OkGo is given (only NO_CACHE is used).
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Always ask the server; nothing is cached. */
    NO_CACHE
}
