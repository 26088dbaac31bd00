package unnamed;

public interface Summary {

	public abstract int getIncome();

	public abstract int getExpense();

	public abstract int getBalance();

	public abstract int getCount();

	public abstract int getYear();

	public abstract int getMonth();

	public abstract int getDay();

	public abstract int getWeekCount();

	public abstract int getMaxDay();
}
