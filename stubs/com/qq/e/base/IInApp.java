// Stand-in for the Tencent ad SDK's marker interface (com.qq.e.base.IInApp), beside IBase: the
// game's own Activity carries it, so the pay channel knows it is started in the game.
package com.qq.e.base;

public interface IInApp {
}
