/*
 * Response wrapper holding a list of RepairsStatus entries, null until set and returned without
 * copying.
 */
package com.branedor.zhiwanjia.model.pojo;

import com.branedor.zhiwanjia.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：维修状态列表
 */
public class RepairsStatusList extends BaseResponse implements Serializable {
    private static final long serialVersionUID = -4912044713020963408L;
    private List<RepairsStatus> list;

    public List<RepairsStatus> getList() {
        return list;
    }

    public void setList(List<RepairsStatus> list) {
        this.list = list;
    }
}
