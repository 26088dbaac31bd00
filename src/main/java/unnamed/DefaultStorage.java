package unnamed;

/**
 * 默认提供者: 界面颜色表
 */
final class DefaultStorage extends StorageProvider {

	public int resolve(int id) {
		switch (id) {
		case 0: // 背景
			return 0xFFFFFF;
		case 1: // 文字
			return 0x000000;
		case 2: // 选中行文字
			return 0xFFFFFF;
		case 3: // 选中行
			return 0x3366CC;
		case 4: // 按钮外框
			return 0x336699;
		case 5: // 按钮内框
			return 0x99CCFF;
		case 123: // 表头, 按钮文字
			return 0x003366;
		case 124: // 表头文字, 选中按钮文字
			return 0xFFFFFF;
		case 125: // 按钮
			return 0xDDEEFF;
		case 126: // 按钮下半
			return 0xBBDDFF;
		case 127: // 选中按钮
			return 0xFFCC66;
		case 128: // 选中按钮下半
			return 0xFF9933;
		default:
			return 0;
		}
	}
}
