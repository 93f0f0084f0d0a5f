/*
 * Response wrapper for the replies to a feedback entry, held in one list that is null until set.
 */
package com.branedor.zhiwanjia.model.pojo;

import com.branedor.zhiwanjia.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：回复列表
 */
public class ReplayList extends BaseResponse implements Serializable {
    private List<Replay> list;

    public List<Replay> getList() {
        return list;
    }

    public void setList(List<Replay> list) {
        this.list = list;
    }
}
