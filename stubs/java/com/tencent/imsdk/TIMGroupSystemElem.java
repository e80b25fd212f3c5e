// Stands in for the Tencent IM SDK (com.tencent.imsdk): a group system notice (group made, dismissed, ...).
package com.tencent.imsdk;

public class TIMGroupSystemElem extends TIMElem {
    /**
     * Only the group id is kept here, while the SDK's element also gives the notice's subtype and
     * operator.
     */
    private final String groupId;

    public TIMGroupSystemElem(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.GroupSystem;
    }
}
