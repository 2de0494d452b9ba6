package com.liulishuo.russell

/**
 * The descriptor of a single step (one request or one dialog) of a flow.
 */
interface StepDescriptor : Descriptor
