package com.vivo.unionsdk.open;

/** Handed in by the game with the config; the SDK only passes it on to the client. */
public interface InitCallback {
}
