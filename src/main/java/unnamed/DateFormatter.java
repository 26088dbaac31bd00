package unnamed;

/**
 * 日期格式
 */
final class DateFormatter {
}
