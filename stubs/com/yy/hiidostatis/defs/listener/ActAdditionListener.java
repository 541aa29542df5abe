// Stand-in for the statistics SDK: supplies extra fields that are added to every report of its act.
package com.yy.hiidostatis.defs.listener;

import com.yy.hiidostatis.defs.obj.Act;

import java.util.Map;

public interface ActAdditionListener {

    Act getAct();

    Map<String, String> getAdditionMap();
}
