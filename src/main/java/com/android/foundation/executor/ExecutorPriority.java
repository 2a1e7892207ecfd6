package com.android.foundation.executor;

/**
 * Priority of a background task; FNExecutor runs a higher ordinal first.
 */
public enum ExecutorPriority {
    LOW,
    MEDIUM,
    IMMEDIATE
}
