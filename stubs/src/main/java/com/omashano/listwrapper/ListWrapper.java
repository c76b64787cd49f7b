// Stand-in for com.omashano.listwrapper (not served by any registry): the {"data": [...]} envelope
// of the club server's lists, filled by Gson; Serializable because Person and Team write it with writeSerializable.
package com.omashano.listwrapper;

import java.io.Serializable;
import java.util.List;

public class ListWrapper<T> implements Serializable {

    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
