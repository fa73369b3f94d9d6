// Stand-in for the Tencent ad SDK's marker interface (com.qq.e.base.IBase), outside ad-network code:
// its Activities carry it; none of them is part of this app.
package com.qq.e.base;

public interface IBase {
}
