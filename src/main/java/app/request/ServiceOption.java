package app.request;

/**
 *  @Description: 语音服务选项
 */
public class ServiceOption {
    /**
     * 选项标识
     */
    public String name;
    /**
     * 选项状态
     */
    public boolean enabled;
    /**
     * 数量
     */
    public int count;
}
