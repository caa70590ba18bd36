/*
 * Labels a Task as a threat, a target or an object.
 */
package welvotia;

public enum TaskType {THREAT, TARGET, OBJECT}
