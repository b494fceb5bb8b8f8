package com.telmelor.spacethreefaculty.lib.base.event;

/**
 * EventBus payload that carries one flag; NetworkConnectChangedReceiver posts the connection
 * state in it, and BaseActivity.onNetworkChangeEvent reads value.
 */
public class FlagHolder {

    public boolean value;

    public FlagHolder(boolean value) {
        this.value = value;
    }
}
