// Stand-in for Tencent YSDK (not on Maven Central): relation query result (never filled here).
package com.tencent.ysdk.module.user;

public class UserRelationRet {
}
