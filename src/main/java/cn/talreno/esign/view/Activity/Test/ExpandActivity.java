/*
 * Shows a fixed expandable list of three groups, each with the same three child labels, inside the
 * activity_expand layout. onCreate sets the layout. initViews then fills the outer lists through
 * loadGroups before attaching ExpandListAdapter. Every adapter method reads those outer fields
 * directly and keeps no copy of its own. GroupHolder and ChildHolder keep each row's TextView in
 * the row's tag, so a recycled row skips the findViewById lookup.
 */
package cn.talreno.esign.view.Activity.Test;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.talreno.esign.R;
import cn.talreno.esign.settings.CertStore;
import cn.talreno.esign.contract.model.ContractTemplate;
import cn.talreno.esign.view.Activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ExpandActivity extends BaseActivity
{

	private ExpandableListView listView;

	private List<String> groupNames;

	private List<List<String>> childNames;

	private List<List<Integer>> childIcons;

	private ContractTemplate dataManager;

	/**
	 * Builds the list data; it must run before the adapter is set, because the adapter reads
	 * groupNames and childNames on its first layout pass.
	 */
	private void loadGroups()
	{
		groupNames = new ArrayList<String>();
		groupNames.add("A");
		groupNames.add("B");
		groupNames.add("C");

		childNames = new ArrayList<List<String>>();
		// All three child entries are the groupNames list itself, so each group shows the children
		// A, B and C, and any change to groupNames also changes every group's children.
		childNames.add(groupNames);
		childNames.add(groupNames);
		childNames.add(groupNames);

		List<Integer> imgs = new ArrayList<Integer>();
		imgs.add(R.drawable.ic_launcher);
		imgs.add(R.drawable.ic_launcher);
		imgs.add(R.drawable.ic_launcher);

		childIcons = new ArrayList<List<Integer>>();
		childIcons.add(imgs);
		childIcons.add(imgs);
		childIcons.add(imgs);
	}

	@Override
	protected void initViews()
	{
		loadGroups();
		listView = (ExpandableListView) this.findViewById(R.id.listView);
		// The adapter is given this activity as its context, and it inflates group and child rows
		// from that context.
		listView.setAdapter(new ExpandListAdapter(this));
	}

	@Override
	protected void bindListeners()
	{
	}

	@Override
	protected void initData()
	{
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expand);
		dataManager = CertStore.getInstance().getCert();
	}

	/**
	 * Serves the outer groupNames and childNames lists to the list view and holds no data of its
	 * own.
	 */
	class ExpandListAdapter extends BaseExpandableListAdapter
	{

		private Context context;

		public ExpandListAdapter(Context context)
		{
			this.context = context;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition)
		{
			// Two-level lookup: group 1, child 2 returns the third entry of the second child list,
			// which is "C".
			return childNames.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition)
		{
			// Ids are plain positions, which stay stable only because the lists never change after
			// loadGroups.
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent)
		{
			ChildHolder holder;
			// A null convertView means there is no recycled row, so a new row is inflated and its
			// TextView stored in the tag; otherwise the stored holder is reused and only the text
			// changes.
			if (convertView == null)
			{
				getLayoutInflater();
				convertView = LayoutInflater.from(context).inflate(R.layout.expendlist_item, null);
				holder = new ChildHolder();
				holder.label = (TextView) convertView.findViewById(R.id.txt);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ChildHolder) convertView.getTag();
			}
			holder.label.setText(childNames.get(groupPosition).get(childPosition));
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition)
		{

			// Every group reports 3 children, because each child list is groupNames.
			return childNames.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition)
		{

			return groupNames.get(groupPosition);
		}

		@Override
		public int getGroupCount()
		{

			return groupNames.size();
		}

		@Override
		public long getGroupId(int groupPosition)
		{

			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
				ViewGroup parent)
		{
			GroupHolder holder;
			if (convertView == null)
			{
				getLayoutInflater();
				convertView = LayoutInflater.from(context).inflate(R.layout.expendlist_group, null);
				holder = new GroupHolder();
				holder.label = (TextView) convertView.findViewById(R.id.txt);
				convertView.setTag(holder);
			}
			else
			{
				holder = (GroupHolder) convertView.getTag();
			}
			holder.label.setText(groupNames.get(groupPosition));
			return convertView;
		}

		@Override
		public boolean hasStableIds()
		{
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition)
		{

			return true;
		}

	}

	/**
	 * Stores a group row's label so that getGroupView can reuse the view when the row is recycled.
	 */
	class GroupHolder
	{

		public TextView label;

	}

	class ChildHolder
	{

		public TextView label;
	}

}
