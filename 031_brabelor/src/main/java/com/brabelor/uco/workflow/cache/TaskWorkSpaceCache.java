/*
 * Keeps lists of WFTaskInfo under string keys in the TASKWORKSPACE cache group; callers add them
 * through putCache, since loadData and loadDataByIds load nothing. Lookups take the inherited read
 * lock rwl around each access to mapT. A key that is missing triggers one refresh through update
 * and then a second read, and null is returned if the key is still absent.
 */
package com.brabelor.uco.workflow.cache;

import com.brabelor.framework.api.cache.CacheRefreshInfo;
import com.brabelor.framework.api.cache.assist.BaseCache;
import com.brabelor.framework.api.cache.assist.CacheGroup;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.uco.workflow.support.task.workflow.pojo.WFTaskInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务工作区缓存
 */
public class TaskWorkSpaceCache extends BaseCache<ArrayList> {
    @Override
    protected void loadData() {

    }

    @Override
    public CacheGroup getCacheGroup() {
        // Ties this cache to the TASKWORKSPACE group.
        return CacheGroup.TASKWORKSPACE;
    }

    @Override
    public List<String> bindServiceNames() {
        // No service names are bound; a new empty list is returned on each call.
        return new ArrayList<String>();
    }

    public List<ArrayList> getCacheList(){

        List<ArrayList> list = new ArrayList();
        this.rwl.readLock();
        try {

            // The empty list created above is replaced by the map's values, read while the read
            // lock is held.
            list = this.mapT.getAllValues();

        } finally {
            this.rwl.readUnLock();
        }
        return list;
    }

    @Override
    public ArrayList<WFTaskInfo>  getCacheByKey(String key){
        ArrayList<WFTaskInfo> info = null;
        this.rwl.readLock();
        try {
            info = (ArrayList<WFTaskInfo>)this.mapT.get(key);
        } finally {
            this.rwl.readUnLock();
        }
        // On a miss, a single refresh with an empty CacheRefreshInfo runs outside the lock, and
        // the key is read once more; there is no further retry.
        if(null == info){
            this.update(new CacheRefreshInfo());
            //再取一次
            this.rwl.readLock();
            try {
                info = (ArrayList<WFTaskInfo>)this.mapT.get(key);
            } finally {
                this.rwl.readUnLock();
            }
        }
        return info;
    }

    public void putCache(String key ,ArrayList<WFTaskInfo> value){
        // Replaces any list already stored under the same key.
        this.mapT.put(key,value);
    }

    @Override
    public void clear() {
        this.mapT.clear();
    }

    //不按ID加载
    @Override
    protected void loadDataByIds(String ids) {
    }

    @Override
    protected String getCacheDataCode(BasePojo pojo) {
        // No data code is derived from a pojo; the result is always null.
        return null;
    }
}
