// Stand-in for the Fyber SDK's internal request model (base.RequestModel).
package base;

public interface RequestModel {
}
